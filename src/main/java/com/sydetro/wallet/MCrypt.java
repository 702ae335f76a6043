/*
 * Decrypts the hex-encoded AES-CBC values that the server returns. The constructor fetches the IV
 * and key as Base64 text from the native keys library, which the static block loads before any
 * instance exists, and decodes them. It then builds a single Cipher that decrypt reinitialises on
 * every call, so one instance serves every encrypted field in the response listeners.
 */
package com.sydetro.wallet;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class MCrypt {

    private String iv = "";
    private String key = "";
    private IvParameterSpec ivSpec;
    private SecretKeySpec keySpec;
    private Cipher cipher;


    public MCrypt() {
        // The decoded bytes go to a String and back to bytes through the platform charset. AES
        // needs the key to end up at 16, 24 or 32 bytes and the IV at 16.
        iv = new String(Base64.decode(getiv(), Base64.DEFAULT));
        key = new String(Base64.decode(getkey(), Base64.DEFAULT));
        ivSpec = new IvParameterSpec(iv.getBytes());
        keySpec = new SecretKeySpec(key.getBytes(), "AES");
        try {
            // If the cipher cannot be created, the exception is only printed and cipher stays
            // null, so decrypt later throws its wrapped Exception.
            cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }


    public native String getiv();

    public native String getkey();

    public final byte[] decrypt(String code) throws Exception {
        if (code == null || code.length() == 0)
            throw new Exception("Empty string");

        byte[] decrypted = null;

        try {
            // Reinitialising with the same IV on each call restarts the CBC chain, so every field
            // is decrypted independently.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // With NoPadding, doFinal needs the byte count to be a multiple of 16; any other
            // length throws, and the catch rewraps it with a [decrypt] prefix.
            decrypted = cipher.doFinal(hexToBytes(code));

            // Drop the run of zero bytes that pads the end (padding left by NoPadding)
            if (decrypted.length > 0) {
                int trim = 0;
                // Counts zero bytes from the end. Example: 16 decrypted bytes ending in three
                // zeros give trim 3 and a 13-byte result. An all-zero block gives an empty array.
                for (int i = decrypted.length - 1; i >= 0 && decrypted[i] == 0; i--)
                    trim++;

                if (trim > 0) {
                    byte[] newArray = new byte[decrypted.length - trim];
                    System.arraycopy(decrypted, 0, newArray, 0, decrypted.length
                            - trim);
                    return newArray;
                }
            }
        } catch (Exception e) {
            throw new Exception("[decrypt] " + e.getMessage());
        }
        return decrypted;
    }


    /**
     * Reads two hex digits per byte and ignores an odd trailing digit. Fewer than two characters
     * give null, and a non-hex pair throws NumberFormatException. Example: "0aff" gives {10, -1}.
     */
    private static byte[] hexToBytes(String str) {
        byte[] bytes = null;
        if (str == null || str.length() < 2) {
            return null;
        } else {
            int len = str.length() / 2;
            bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
            }
        }
        return bytes;
    }

    //load lib
    static {
        System.loadLibrary("keys");
    }
}
