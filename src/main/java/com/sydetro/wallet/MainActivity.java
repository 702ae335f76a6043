/*
 * Runs the login screen, which registers a phone number, either directly or after checking a
 * referral code. onCreate builds the MCrypt instance and an HurlStack whose HTTPS connections get
 * a trust manager built from the certificate bundled in res/raw, and every Volley queue in the
 * flow shares that stack. A tap on the request button validates the inputs, opens a
 * ProgressDialog, and posts to either the referral path (continued by ReferralResponseListener) or
 * the register path (continued by RegistrationResponseListener). The listeners reach back into
 * this activity's package-private fields for the dialog, inputs, crypt, stack and device values,
 * so those fields must be set before any request is queued.
 */
package com.sydetro.wallet;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sydetro.wallet.AppUtils.HomeCustomButton;
import com.sydetro.wallet.AppUtils.HomeCustomEditText;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.ApiConfig;
import unnamed.ParamRequest;

public class MainActivity extends Activity {
    /**
     * Package-private so that ReferralResponseListener can read the entered referral and mobile
     * number when it builds the registration request.
     */
    HomeCustomEditText referralInput, mobileInput;
    private HomeCustomButton requestButton;
    /**
     * Created afresh on each valid tap. Every listener dismisses it, so it must exist before any
     * request goes out.
     */
    ProgressDialog progressDialog;
    /**
     * Shared with the response listeners, which decrypt server fields through it.
     */
    MCrypt crypt;
    /**
     * Built once in onCreate and passed to every Volley.newRequestQueue call, so all requests use
     * the same TLS setup.
     */
    HurlStack httpStack;
    CheckBox privacyCheckBox;
    private TextView policyLink;
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE};

    /**
     * These are filled just before the registration request. RegistrationResponseListener later
     * saves imei and appId from these fields, so they must still hold the values that were sent.
     */
    String imei = "";
    String token = "";

    private int permissionRequestCode = 100;
    String androidId = "";
    String appId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before any request, so the listeners always find crypt set. Constructing it
        // triggers the native keys library load.
        crypt = new MCrypt();

        FirebaseApp.initializeApp(this);
        // Asks for phone-state access up front; the tap handler checks again and asks again if
        // access was refused.
        requestPhoneStatePermission();
        final MainActivity activity = this;
        httpStack = new HurlStack() {
            @Override
            protected final HttpURLConnection createConnection(URL url) throws IOException {
                HttpURLConnection connection = super.createConnection(url);
                // The cast needs BASE_URL to be https; a plain http URL throws ClassCastException
                // here, outside the try.
                HttpsURLConnection sslConnection = (HttpsURLConnection) connection;
                try {
                    // A new socket factory is built for every connection. If building it throws,
                    // the error is printed and the connection keeps both the default factory and
                    // the default verifier.
                    sslConnection.setSSLSocketFactory(createSslSocketFactory());
                    sslConnection.setHostnameVerifier(new SelfSignedHostnameVerifier(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return connection;
            }
        };

        referralInput = (HomeCustomEditText) findViewById(R.id.ed_upass);
        mobileInput = (HomeCustomEditText) findViewById(R.id.ed_umob);
        requestButton = (HomeCustomButton) findViewById(R.id.btn_request);
        privacyCheckBox = (CheckBox) findViewById(R.id.checkPrivacy);
        policyLink = (TextView) findViewById(R.id.lblpolicy);
        // Opens PrivacyActivity; the checkbox must still be ticked before a request can be sent.
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, PrivacyActivity.class));
            }
        });

        requestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: an empty number, then fewer
                // than 10 characters, then the privacy box. The length check is untrimmed, so "
                // 123456789" passes it.
                if (mobileInput.getText().toString().trim().equals("")) {
                    mobileInput.setError("Please Enter Mobile No");
                    mobileInput.requestFocus();
                } else if (mobileInput.getText().length() < 10) {
                    mobileInput.setError("Please Enter Valid Mobile No");
                    mobileInput.requestFocus();
                } else if (!privacyCheckBox.isChecked()) {
                    Toast.makeText(activity, "Please Accept Privacy Policy", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog cannot be cancelled, so it stays until a listener or the offline
                    // or permission branch dismisses it.
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setMessage("Please Wait....");
                    progressDialog.show();
                    // The emptiness test is untrimmed, so a referral of only spaces takes the
                    // referral path and sends an empty trimmed code. An empty field skips straight
                    // to registration.
                    if (!referralInput.getText().toString().equals("")) {
                        if (ApiConfig.isOnline(activity)) {
                            String referral = referralInput.getText().toString().trim();
                            RequestQueue queue = Volley.newRequestQueue(activity, httpStack);
                            String url = ApiConfig.BASE_URL + ApiConfig.REFERRAL_PATH;
                            Map<String, String> params = new HashMap<>();
                            // ReferralRequest's getPostParams builds its own map from the referral
                            // argument rather than returning this one.
                            params.put("referral", referral.toString());

                            ReferralRequest myReq = new ReferralRequest(activity, Request.Method.POST, url, params, new ReferralResponseListener(activity, referral), new ReferralErrorListener(activity), referral);
                            myReq.setShouldCache(false);
                            myReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            queue.add(myReq);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        RequestQueue queue = Volley.newRequestQueue(activity, httpStack);
                        String url = ApiConfig.BASE_URL + ApiConfig.REGISTER_PATH;

                        // The Firebase token can be null before one is issued; in that case an
                        // empty string is sent below.
                        token = FirebaseInstanceId.getInstance().getToken();
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // Without the permission, the dialog closes and the system prompt appears
                        // again. The user must tap again after granting it, because nothing in
                        // this class resumes the request.
                        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                            // Permission is not granted

                            progressDialog.dismiss();
                            requestPhoneStatePermission();

                        } else {
                            // getDeviceId may return null, so the value is normalised to an empty
                            // string before it is sent.
                            imei = telephonyManager.getDeviceId();
                            if (imei == null) {
                                imei = "";
                            }
                            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            // A new random app_id is made on every attempt.
                            // RegistrationResponseListener stores whatever this field holds when
                            // the reply arrives.
                            appId = UUID.randomUUID().toString();
                            Map<String, String> param = new HashMap<>();

                            // This is always false on this branch, because only an empty referral
                            // field reaches it.
                            if (!referralInput.getText().toString().equals("")) {
                                param.put("referral", referralInput.getText().toString());
                            }
                            param.put("mobile", mobileInput.getText().toString());
                            param.put("imei", imei.toString());
                            if (token != null) {
                                param.put("token", token.toString());
                            } else {
                                param.put("token", "");
                            }
                            // imei1 carries the Android ID, not a second IMEI.
                            param.put("imei1", androidId.toString());
                            param.put("app_id", appId.toString());


                            ParamRequest myRequest = new ParamRequest(Request.Method.POST, url, param, new RegistrationResponseListener(activity), new RegistrationErrorListener(activity));
                            myRequest.setShouldCache(false);
                            // Sets a 20-second timeout with Volley's default retry count and
                            // backoff. Caching is off, so each tap reaches the server.
                            myRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                            queue.add(myRequest);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the system prompt only when READ_PHONE_STATE is missing, using request code 1234. It
     * is called at startup and by both registration paths.
     */
    @SuppressLint("InlinedApi")
    final void requestPhoneStatePermission() {
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted

            requestPermissions(permissions, 1234);

            return;

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a TLS socket factory around the single bundled certificate. The certificate is parsed
     * with the BC provider and placed alone in an empty BKS key store. The store becomes the
     * platform default X509 trust manager, which is wrapped in DelegatingTrustManager before a TLS
     * SSLContext is initialised with no client keys.
     */
    private SSLSocketFactory createSslSocketFactory() throws CertificateException, KeyStoreException, IOException, NoSuchAlgorithmException, KeyManagementException {
        // Load CAs from an InputStream
        CertificateFactory cf = null;
        try {
            // If the BC provider is missing, cf stays null and generateCertificate throws
            // NullPointerException, which the HurlStack catch prints.
            cf = CertificateFactory.getInstance("X.509", "BC");
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        InputStream caInput = getResources().openRawResource(R.raw.my_cert);
        Certificate ca;
        try {
            ca = cf.generateCertificate(caInput);
        } finally {
            // The raw resource stream is closed even when parsing fails.
            caInput.close();
        }

        // Create a KeyStore containing our trusted CAs
        String keyStoreType = "BKS";
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with null input creates an empty store that holds only the "ca" entry.
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Create an SSLContext that uses our TrustManager
        X509TrustManager x509 = (X509TrustManager) (tmf.getTrustManagers()[0]);
        TrustManager tm[] = {new DelegatingTrustManager(this, x509)};
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tm, null);
        return context.getSocketFactory();
    }


}
