/*
 * Reads the ads reply that follows a successful registration. It first stores the rendom header
 * value. On status 1 it decrypts each ad setting with the activity's MCrypt, saves it in Prefs,
 * marks the user logged in and moves on to LoginSucessActivity. Status 9 resends the same ads
 * request with a fresh listener pair, so the exchange repeats until another status arrives; any
 * other status only closes the dialog. JSON or decrypt failures go to AdsErrorListener as a
 * ParseError, which also closes the dialog.
 */
package com.sydetro.wallet;

import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.ParamRequest;
import unnamed.Prefs;
import unnamed.RandomHeader;

import java.util.HashMap;
import java.util.Map;

final class AdsResponseListener implements Response.Listener<JSONObject> {
    private MainActivity activity;

    AdsResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            String status = data.getString("status");

            JSONObject headers = response.getJSONObject("headers");
            String rendom = headers.getString("rendom");

            // Stored before the status is checked, so the value from this reply is kept whichever
            // branch follows.
            RandomHeader.store(rendom);

            if (status.equals("1")) {
                JSONObject ads = data.getJSONObject("ads");

                // Each value arrives as hex ciphertext, which MCrypt.decrypt turns into bytes with
                // the trailing zero bytes cut. A missing key or an empty value throws and lands in
                // the catch below, and any keys saved before it stay in Prefs.
                Prefs.putString(activity, Prefs.BANNER, "" + new String(activity.crypt.decrypt(ads.getString("banner"))));
                Prefs.putString(activity, Prefs.BANNER2, "" + new String(activity.crypt.decrypt(ads.getString("banner2"))));
                Prefs.putString(activity, Prefs.BANNER3, "" + new String(activity.crypt.decrypt(ads.getString("banner3"))));
                Prefs.putString(activity, Prefs.INTERSTITIAL, "" + new String(activity.crypt.decrypt(ads.getString("interstrial"))));
                Prefs.putString(activity, Prefs.AD_STATUS, "" + new String(activity.crypt.decrypt(ads.getString("ad_status"))));
                // The dialog closes partway through the saves; if a later decrypt throws,
                // AdsErrorListener dismisses it a second time.
                activity.progressDialog.dismiss();
                Prefs.putBoolean(activity, Prefs.LOGGED_IN, true);
                Prefs.putString(activity, Prefs.TIMER, "" + new String(activity.crypt.decrypt(ads.getString("timer"))));
                Prefs.putString(activity, Prefs.TIMER1, "" + new String(activity.crypt.decrypt(ads.getString("timer1"))));
                Prefs.putString(activity, Prefs.HOW_TO_USE, "" + new String(activity.crypt.decrypt(ads.getString("how_to_use"))));

                Intent mainIntent = new Intent(activity, LoginSucessActivity.class);
                activity.startActivity(mainIntent);
                // finish removes MainActivity from the back stack, and the slide animation then
                // applies to the switch into LoginSucessActivity.
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            } else if (status.equals("9")) {
                //set ad
                RequestQueue queue = Volley.newRequestQueue(activity, activity.httpStack);
                // user_id and unique_id were saved by RegistrationResponseListener; if either is
                // absent, an empty string is sent.
                String url = ApiConfig.BASE_URL + ApiConfig.ADS_PATH;
                Map<String, String> params = new HashMap<>();
                params.put("user_id", Prefs.getString(activity, Prefs.USER_ID, ""));
                params.put("unique_id", Prefs.getString(activity, Prefs.UNIQUE_ID, ""));

                ParamRequest myRequest = new ParamRequest(Request.Method.POST, url, params, new AdsResponseListener(activity), new AdsErrorListener(activity));
                myRequest.setShouldCache(false);
                myRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                queue.add(myRequest);

            } else {
                activity.progressDialog.dismiss();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Both catch blocks turn the failure into a ParseError, so the user sees the same
            // retry toast as for a network failure.
            new AdsErrorListener(activity).onErrorResponse(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            new AdsErrorListener(activity).onErrorResponse(new ParseError(e));
        }
    }
}
