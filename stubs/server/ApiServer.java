// Stand-in for the app's API server, which can't be had: HTTPS on localhost with the key pair whose
// certificate is res/raw/my_cert, accounts kept in memory, answers in JSON with the user's and ads'
// fields encrypted the way MCrypt.decrypt reads them. Run: java stubs/server/ApiServer.java [port]
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
    // the same key and IV as the app's "keys" library
    static final String KEY = "Wq7Lm2Xc9Rv4Tb8N";
    static final String IV = "Hd3Kp6Yf1Zs5Ej0G";
    static final char[] PASSWORD = "wallet-server".toCharArray();
    static final Map<String, String> ADS = Map.of("banner", "banner-1", "banner2", "banner-2",
            "banner3", "banner-3", "interstrial", "interstitial-1", "ad_status", "1", "timer", "30",
            "timer1", "60", "how_to_use", "Open a payment gift to collect it.");

    static final SecureRandom RANDOM = new SecureRandom();
    static final Map<String, Map<String, String>> ACCOUNTS = new LinkedHashMap<>(); // by mobile
    static String rendom;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/server.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", ApiServer::handle);
        server.start();
        System.out.println("API server on https://localhost:" + port + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2) {
                form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        String sent = exchange.getRequestHeaders().getFirst("rendom");
        String answer;
        try {
            if (sent != null && !sent.equals(rendom)) {
                answer = "{\"status\":\"9\"}";
            } else {
                answer = switch (exchange.getRequestURI().getPath()) {
                    case "/referral" -> referral(form);
                    case "/register" -> register(form);
                    case "/ads" -> ads(form);
                    default -> null;
                };
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        rendom = new BigInteger(64, RANDOM).toString(16);
        exchange.getResponseHeaders().set("rendom", rendom);
        byte[] body = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static String referral(Map<String, String> form) {
        boolean known = ACCOUNTS.values().stream().anyMatch(account -> account.get("refferal_key").equals(form.get("referral")));
        return "{\"status\":\"" + (known ? "1" : "0") + "\"}";
    }

    static String register(Map<String, String> form) throws GeneralSecurityException {
        String mobile = form.getOrDefault("mobile", "");
        String device = form.getOrDefault("imei1", "");
        if (!mobile.matches("[0-9]{10,15}")) {
            return "{\"status\":\"0\",\"message\":\"Enter a valid mobile number of 10 to 15 digits\"}";
        }
        Map<String, String> account = ACCOUNTS.get(mobile);
        if (account != null && !account.get("imei1").equals(device)) {
            return "{\"status\":\"2\",\"message\":\"This mobile number is registered on another device\"}";
        }
        if (account == null) {
            boolean deviceTaken = ACCOUNTS.values().stream().anyMatch(other -> other.get("imei1").equals(device));
            account = new LinkedHashMap<>();
            account.put("user_id", String.valueOf(ACCOUNTS.size() + 1));
            account.put("unique_id", new BigInteger(64, RANDOM).toString(16));
            account.put("referral", form.getOrDefault("referral", ""));
            account.put("refferal_key", new BigInteger(32, RANDOM).toString(36).toUpperCase());
            account.put("mobile", mobile);
            account.put("profile", "");
            account.put("status", deviceTaken ? "0" : "1");
            account.put("imei1", device);
            ACCOUNTS.put(mobile, account);
        }
        StringJoiner user = new StringJoiner(",", "{", "}");
        for (String field : new String[]{"user_id", "unique_id", "referral", "refferal_key", "mobile", "profile"}) {
            user.add("\"" + field + "\":\"" + encrypt(account.get(field)) + "\"");
        }
        user.add("\"status\":\"" + account.get("status") + "\"");
        return "{\"status\":\"1\",\"user_data\":" + user + "}";
    }

    static String ads(Map<String, String> form) throws GeneralSecurityException {
        boolean active = ACCOUNTS.values().stream().anyMatch(account -> account.get("user_id").equals(form.get("user_id"))
                && account.get("unique_id").equals(form.get("unique_id")) && account.get("status").equals("1"));
        if (!active) {
            return "{\"status\":\"0\"}";
        }
        StringJoiner ads = new StringJoiner(",", "{", "}");
        for (Map.Entry<String, String> ad : ADS.entrySet()) {
            ads.add("\"" + ad.getKey() + "\":\"" + encrypt(ad.getValue()) + "\"");
        }
        return "{\"status\":\"1\",\"ads\":" + ads + "}";
    }

    // AES-128-CBC over the text padded with zero bytes to whole blocks (at least one), as hex
    public static String encrypt(String text) throws GeneralSecurityException {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, Math.max(16, (plain.length + 15) / 16 * 16));
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(), "AES"), new IvParameterSpec(IV.getBytes()));
        return HexFormat.of().formatHex(cipher.doFinal(padded));
    }
}
