/*
 * Handles the reply to the referral check. It stores the rendom header first. On status 1 it fills
 * MainActivity's device fields and posts the registration request, which
 * RegistrationResponseListener then handles. On status 9 it resends the referral check with a new
 * listener pair, so the check repeats until another status arrives. Any other status closes the
 * dialog and asks for valid data, and malformed JSON goes to ReferralErrorListener as a
 * ParseError.
 */
package com.sydetro.wallet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.ApiConfig;
import unnamed.ParamRequest;
import unnamed.RandomHeader;

final class ReferralResponseListener implements Response.Listener<JSONObject> {
    private MainActivity activity;
    /**
     * Kept so that a status-9 retry can resend the same code.
     */
    private String referral;

    ReferralResponseListener(MainActivity activity, String referral) {
        this.activity = activity;
        this.referral = referral;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            String status = data.getString("status");

            JSONObject headers = response.getJSONObject("headers");
            String rendom = headers.getString("rendom");

            // Saved before the status branch, so the value from this reply is kept whichever
            // status follows.
            RandomHeader.store(rendom);

            if (status.equals("1")) {
                // Reuses the activity's HurlStack, so the registration call gets the same TLS
                // setup as the referral check.
                RequestQueue queue = Volley.newRequestQueue(activity, activity.httpStack);
                String url = ApiConfig.BASE_URL + ApiConfig.REGISTER_PATH;

                // Written into the activity's fields rather than locals, because
                // RegistrationResponseListener later reads imei and appId from there.
                activity.token = FirebaseInstanceId.getInstance().getToken();
                TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // The permission may have been revoked since the tap. In that case the dialog
                // closes, the prompt reappears, and the user has to tap again.
                if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                    // Permission is not granted

                    activity.progressDialog.dismiss();
                    activity.requestPhoneStatePermission();

                } else {
                    activity.imei = telephonyManager.getDeviceId();
                    if (activity.imei == null) {
                        activity.imei = "";
                    }
                    activity.androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                    activity.appId = UUID.randomUUID().toString();
                    Map<String, String> param = new HashMap<>();

                    // Sends the field's untrimmed text. If the code had surrounding spaces, " AB12
                    // " was checked as "AB12" but is registered as " AB12 ".
                    if (!activity.referralInput.getText().toString().equals("")) {
                        param.put("referral", activity.referralInput.getText().toString());
                    }
                    param.put("mobile", activity.mobileInput.getText().toString());
                    param.put("imei", activity.imei.toString());
                    if (activity.token != null) {
                        param.put("token", activity.token.toString());
                    } else {
                        param.put("token", "");
                    }
                    // imei1 carries the Android ID read from Settings.Secure.
                    param.put("imei1", activity.androidId.toString());
                    param.put("app_id", activity.appId.toString());


                    ParamRequest myRequest = new ParamRequest(Request.Method.POST, url, param, new RegistrationResponseListener(activity), new RegistrationErrorListener(activity));
                    myRequest.setShouldCache(false);
                    // Sets a 20-second timeout with Volley's default retries and backoff. Caching
                    // is off so the server sees every attempt.
                    myRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                    queue.add(myRequest);
                }
            } else if (status.equals("9")) {

                RequestQueue queue = Volley.newRequestQueue(activity, activity.httpStack);
                String url = ApiConfig.BASE_URL + ApiConfig.REFERRAL_PATH;
                Map<String, String> params = new HashMap<>();
                // The code was trimmed in MainActivity before it was passed in, so retries resend
                // the trimmed value.
                params.put("referral", referral.toString());

                ReferralRequest myReq = new ReferralRequest(activity, Request.Method.POST, url, params, new ReferralResponseListener(activity, referral), new ReferralErrorListener(activity), referral);
                myReq.setShouldCache(false);
                myReq.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                queue.add(myReq);


            } else {
                activity.progressDialog.dismiss();
                // Covers every status other than 1 and 9, with the same text for each.
                Toast.makeText(activity, "Enter Valid Data", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Only JSONException is caught here; the error listener then closes the dialog and
            // shows the parsing message.
            e.printStackTrace();
            new ReferralErrorListener(activity).onErrorResponse(new ParseError(e));
        }
    }
}
