package com.sydetro.wallet;

import android.widget.Toast;

import unnamed.AuthFailure;
import unnamed.Callbacks;
import unnamed.NetworkFailure;
import unnamed.NoConnectionFailure;
import unnamed.ParseFailure;
import unnamed.RequestFailure;
import unnamed.ServerFailure;
import unnamed.TimeoutFailure;

final class RegistrationErrorListener implements Callbacks.FailureListener {
    private MainActivity activity;

    RegistrationErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(RequestFailure error) {

        String message = null;
        if (error instanceof NoConnectionFailure) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ServerFailure) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (error instanceof AuthFailure) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof ParseFailure) {
            message = "Parsing error! Please try again after some time!!";
        } else if (error instanceof NetworkFailure) {
            message = "Cannot connect to Internet...Please check your connection!";
        } else if (error instanceof TimeoutFailure) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
        activity.progressDialog.dismiss();
        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
    }
}
