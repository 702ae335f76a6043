/*
 * Handles the registration reply. After storing the rendom header, it branches on status. Status 1
 * decrypts the user profile into Prefs, marks the user logged in, and shows a blocking dialog when
 * the account status is 0; it always continues with the ads request that AdsResponseListener
 * handles. Statuses 2, 5, 9 and any other code close the dialog and show a toast, and for 2 and
 * the other codes the text comes from the reply. Any JSON or decrypt failure becomes a ParseError
 * for RegistrationErrorListener.
 */
package com.sydetro.wallet;

import android.support.v7.app.AlertDialog;
import android.widget.Toast;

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

final class RegistrationResponseListener implements Response.Listener<JSONObject> {
    /**
     * Package-private and final so that RegistrationDialogClickListener can finish the same
     * activity.
     */
    final MainActivity activity;

    RegistrationResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("data");
            String status = data.getString("status");

            JSONObject headers = response.getJSONObject("headers");
            String rendom = headers.getString("rendom");

            RandomHeader.store(rendom);

            if (status.equals("1")) {
                JSONObject profile = data.getJSONObject("user_data");

                // Each field is hex ciphertext decrypted by MCrypt. If one fails, the catch runs:
                // fields saved before it stay in Prefs and LOGGED_IN is not yet set.
                Prefs.putString(activity, Prefs.USER_ID, "" + new String(activity.crypt.decrypt(profile.getString("user_id"))));
                Prefs.putString(activity, Prefs.UNIQUE_ID, "" + new String(activity.crypt.decrypt(profile.getString("unique_id"))));
                Prefs.putString(activity, Prefs.REFERRAL, "" + new String(activity.crypt.decrypt(profile.getString("referral"))));
                Prefs.putString(activity, Prefs.REFERRAL_KEY, "" + new String(activity.crypt.decrypt(profile.getString("refferal_key"))));
                Prefs.putString(activity, Prefs.MOBILE, "" + new String(activity.crypt.decrypt(profile.getString("mobile"))));
                Prefs.putString(activity, Prefs.PROFILE, "" + new String(activity.crypt.decrypt(profile.getString("profile"))));
                // appId and imei are the values this device sent on the attempt, not values from
                // the server.
                Prefs.putString(activity, Prefs.APP_ID, "" + activity.appId);
                Prefs.putString(activity, Prefs.IMEI, "" + activity.imei);
                // LOGGED_IN is set here and again by AdsResponseListener, so it stays true even if
                // the ads step later fails.
                Prefs.putBoolean(activity, Prefs.LOGGED_IN, true);

                // A status of 0 shows a dialog that cannot be cancelled and whose OK finishes
                // MainActivity, yet the ads request below is still sent. If the ads call succeeds,
                // LoginSucessActivity starts regardless.
                if (profile.getString("status").equals("0")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                    alert.setCancelable(false);
                    alert.setMessage("Your Account ACTIVE after check admin,try after some time");
                    alert.setPositiveButton("OK", new RegistrationDialogClickListener(this));
                    AlertDialog dialog = alert.create();
                    dialog.show();
                }

                //set ad
                RequestQueue queue = Volley.newRequestQueue(activity, activity.httpStack);
                String url = ApiConfig.BASE_URL + ApiConfig.ADS_PATH;
                Map<String, String> params = new HashMap<>();
                // Reads back the ids just saved above, so the ads request identifies the newly
                // registered user.
                params.put("user_id", Prefs.getString(activity, Prefs.USER_ID, ""));
                params.put("unique_id", Prefs.getString(activity, Prefs.UNIQUE_ID, ""));

                ParamRequest myRequest = new ParamRequest(Request.Method.POST, url, params, new AdsResponseListener(activity), new AdsErrorListener(activity));
                myRequest.setShouldCache(false);
                myRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                queue.add(myRequest);
            } else if (status.equals("2")) {
                activity.progressDialog.dismiss();
                // Status 2 and unknown codes both need a "message" key. Without it, getString
                // throws JSONException and the parsing-error toast appears instead.
                String message = data.getString("message");
                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            } else if (status.equals("5")) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Enter Valid Captcha", Toast.LENGTH_SHORT).show();
            } else if (status.equals("9")) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "Fail,Please Try Again", Toast.LENGTH_SHORT).show();
            } else {
                activity.progressDialog.dismiss();
                String message = data.getString("message");
                Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            new RegistrationErrorListener(activity).onErrorResponse(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            new RegistrationErrorListener(activity).onErrorResponse(new ParseError(e));
        }
    }
}
