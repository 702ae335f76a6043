package com.sydetro.wallet;

import android.widget.Toast;

import unnamed.Callbacks;
import unnamed.RequestFailure;

final class AdsErrorListener implements Callbacks.FailureListener {
    private MainActivity activity;

    AdsErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(RequestFailure error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "Try Again...", Toast.LENGTH_SHORT).show();
    }
}
