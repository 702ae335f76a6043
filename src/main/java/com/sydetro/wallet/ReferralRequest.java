/*
 * A ParamRequest for the referral check whose POST body is rebuilt from the stored referral code
 * alone.
 */
package com.sydetro.wallet;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.ParamRequest;

final class ReferralRequest extends ParamRequest {
    private String referral;

    ReferralRequest(MainActivity activity, int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String referral) {
        // The method argument is ignored, so the request is always POST.
        super(Request.Method.POST, url, params, listener, errorListener);
        this.referral = referral;
    }

    @Override
    protected final Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        params.put("referral", referral.toString());

        return params;
    }
}
