/*
 * Handles a failed ads request, or a failed parse of its reply, by closing the wait dialog that
 * MainActivity opened and showing a short retry toast.
 */
package com.sydetro.wallet;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class AdsErrorListener implements Response.ErrorListener {
    private MainActivity activity;

    AdsErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Try Again...", Toast.LENGTH_SHORT).show();
    }
}
