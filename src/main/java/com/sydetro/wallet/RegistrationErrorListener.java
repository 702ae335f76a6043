/*
 * Applies the same error-type mapping to the registration request and to ParseErrors from
 * RegistrationResponseListener: it picks a message, closes the dialog and shows the message as a
 * toast.
 */
package com.sydetro.wallet;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

final class RegistrationErrorListener implements Response.ErrorListener {
    private MainActivity activity;

    RegistrationErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        String message = null;
        // NoConnectionError is checked before its parent NetworkError. ServerError covers HTTP
        // error statuses, so its "not found" text appears for any server-side error code.
        // Unmatched error types leave message null, and the toast reads "null".
        if (error instanceof NoConnectionError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof AuthFailureError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof NetworkError) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }
}
