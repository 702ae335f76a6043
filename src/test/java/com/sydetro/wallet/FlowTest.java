/*
 * Drives MainActivity end to end through Harness, which fills the form and pumps the main looper
 * until the progress dialog closes, against one server process shared by the whole class. That
 * server keeps accounts in memory across tests, so each test uses its own device ids and mobile
 * numbers to keep earlier registrations from colliding. Some tests skip the network and call a
 * response or error listener directly with a hand-built headers and data object, after creating
 * progressDialog themselves because no request made it.
 */
package com.sydetro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiConfig;
import unnamed.Prefs;
import unnamed.RandomHeader;

// Registration, referral, the server's answers, the rendom header and failures against the stand-in
// API server, from MainActivity as a user runs them
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

    /**
     * Runs once per class; Harness reuses a server already listening on 8443 instead of starting
     * another.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Harness.startServer();
    }

    @Before
    public void freshStart() {
        // RandomHeader is static and outlives each test, so it is cleared to make the first
        // request of every test go out without a rendom header.
        RandomHeader.store(null);
    }

    /**
     * All four signs must hold together: an app that stored the number but stayed on this screen,
     * or moved on without the slide-in animation, fails here.
     */
    private static void assertLoggedIn(MainActivity activity, String mobile) {
        assertTrue(activity.isFinishing());
        assertEquals(LoginSucessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(mobile, Prefs.getString(activity, Prefs.MOBILE, ""));
    }

    @Test
    public void registersByMobile() throws Exception {
        MainActivity activity = Harness.launch("device-a");
        Harness.submit(activity, "9876543210", "");
        assertLoggedIn(activity, "9876543210");
        // banner-1 and the how-to text exist only in the server's ads answer, so these checks show
        // that the ads request followed registration and that its encrypted fields were decrypted
        // before being stored.
        assertEquals("banner-1", Prefs.getString(activity, Prefs.BANNER, ""));
        assertEquals("Open a payment gift to collect it.", Prefs.getString(activity, Prefs.HOW_TO_USE, ""));

        MainActivity noTelephony = Harness.launch("device-a2");
        // A null device id checks that registration still completes when telephony reports no
        // IMEI.
        shadowOf(noTelephony.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Harness.submit(noTelephony, "9876500013", "");
        assertLoggedIn(noTelephony, "9876500013");
    }

    @Test
    public void registersWithReferralCode() throws Exception {
        MainActivity first = Harness.launch("device-b");
        Harness.submit(first, "9876500001", "");
        // The referral key saved by the first registration is the code another user can enter.
        String code = Prefs.getString(first, Prefs.REFERRAL_KEY, "");

        MainActivity invited = Harness.launch("device-c");
        Harness.submit(invited, "9876500002", code);
        assertLoggedIn(invited, "9876500002");
        // The invited account keeps the code it entered under Prefs.REFERRAL.
        assertEquals(code, Prefs.getString(invited, Prefs.REFERRAL, ""));

        MainActivity noTelephony = Harness.launch("device-c3");
        shadowOf(noTelephony.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Harness.submit(noTelephony, "9876500014", code);
        assertLoggedIn(noTelephony, "9876500014");

        MainActivity wrong = Harness.launch("device-c2");
        // The server's referral check answers status 0 for a key no account owns, which the app
        // shows as this toast.
        Harness.submit(wrong, "9876500012", "NOT" + code);
        assertEquals("Enter Valid Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverAnswersToRegister() throws Exception {
        // The first registration ties 9876500003 to device-d's IMEI, so the same number from
        // device-e gets the server's status 2 answer and its message.
        Harness.submit(Harness.launch("device-d"), "9876500003", "");
        MainActivity other = Harness.launch("device-e");
        Harness.submit(other, "9876500003", "");
        assertEquals("This mobile number is registered on another device", ShadowToast.getTextOfLatestToast());
        // Sixteen digits passes the app's own length check, since a field error would appear
        // instead, but fails the server's 10 to 15 digit rule, so this message comes from the
        // server.
        Harness.submit(other, "9876543210987654", "");
        assertEquals("Enter a valid mobile number of 10 to 15 digits", ShadowToast.getTextOfLatestToast());

        // device-d already owns an account, so the server makes this new one with an inactive
        // status, and the app answers with a dialog whose positive button finishes the activity.
        MainActivity waiting = Harness.launch("device-d");
        Harness.submit(waiting, "9876500004", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your Account ACTIVE after check admin,try after some time", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's effects are posted to the main looper, which must run before isFinishing can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void registerStatusRules() throws Exception {
        MainActivity activity = Harness.launch("device-f");
        RegistrationResponseListener listener = new RegistrationResponseListener(activity);
        // Each pair is a top-level status and the toast the registration listener must show for
        // it, with the dialog dismissed either way.
        String[][] answers = {{"5", "Enter Valid Captcha"}, {"9", "Fail,Please Try Again"}};
        for (String[] answer : answers) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.show();
            // Same shape as ParamRequest's result: lower-case response headers beside the JSON
            // body under data.
            listener.onResponse(new JSONObject().put("headers", new JSONObject().put("rendom", "r"))
                    .put("data", new JSONObject().put("status", answer[0])));
            assertEquals(answer[1], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.progressDialog.isShowing());
        }
    }

    @Test
    public void staleRendomIsRepeated() throws Exception {
        MainActivity first = Harness.launch("device-g");
        Harness.submit(first, "9876500005", "");
        // A value the server never issued, so the next request gets status 9 with a fresh rendom;
        // the login still succeeding shows the app repeats the request with the new value.
        RandomHeader.store("stale");
        MainActivity invited = Harness.launch("device-h");
        Harness.submit(invited, "9876500006", Prefs.getString(first, Prefs.REFERRAL_KEY, ""));
        assertLoggedIn(invited, "9876500006");

        MainActivity again = Harness.launch("device-h");
        again.progressDialog = new ProgressDialog(again);
        again.progressDialog.show();
        // An ads answer of status 9 that carries the same stale value; awaitAnswer then pumps the
        // looper while any repeated request is in flight, and the activity is expected to finish
        // at the end.
        new AdsResponseListener(again).onResponse(new JSONObject().put("headers", new JSONObject().put("rendom", "stale"))
                .put("data", new JSONObject().put("status", "9")));
        Harness.awaitAnswer(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void noServerShowsNoConnection() throws Exception {
        MainActivity activity = Harness.launch("device-i");
        // Nothing listens on port 1, so the connection is refused; the finally restores the
        // address because BASE_URL is static and later tests depend on it.
        ApiConfig.BASE_URL = "https://localhost:1/";
        try {
            Harness.submit(activity, "9876500007", "");
        } finally {
            ApiConfig.BASE_URL = "https://localhost:8443/";
        }
        // A refused connection must give the offline toast and close the dialog rather than leave
        // the user waiting.
        assertEquals("Cannot connect to Internet...Please check your connection!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        // the server's certificate doesn't name 127.0.0.1
        ApiConfig.BASE_URL = "https://127.0.0.1:8443/";
        try {
            Harness.submit(activity, "9876500015", "");
        } finally {
            ApiConfig.BASE_URL = "https://localhost:8443/";
        }
        // A rejected certificate must neither log in nor leave the dialog up; no toast text is
        // required for this case.
        assertFalse(activity.isFinishing());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void eachFailureHasItsToast() throws Exception {
        MainActivity activity = Harness.launch("device-j");
        activity.progressDialog = new ProgressDialog(activity);
        String offline = "Cannot connect to Internet...Please check your connection!";
        // AuthFailureError and NetworkError share the offline toast with NoConnectionError;
        // ServerError, ParseError and TimeoutError each have their own text.
        Object[][] failures = {{new NoConnectionError(), offline},
                {new ServerError(), "The server could not be found. Please try again after some time!!"},
                {new AuthFailureError(), offline}, {new ParseError(), "Parsing error! Please try again after some time!!"},
                {new NetworkError(), offline}, {new TimeoutError(), "Connection TimeOut! Please check your internet connection."}};
        for (Object[] failure : failures) {
            // The registration and referral error listeners must map every failure type to the
            // same text.
            new RegistrationErrorListener(activity).onErrorResponse((VolleyError) failure[0]);
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
            new ReferralErrorListener(activity).onErrorResponse((VolleyError) failure[0]);
            assertEquals(failure[1], ShadowToast.getTextOfLatestToast());
        }
        activity.progressDialog.show();
        // The ads error listener shows one generic toast whatever the error type and must dismiss
        // the dialog.
        new AdsErrorListener(activity).onErrorResponse(new ServerError());
        assertEquals("Try Again...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());

        activity.progressDialog.show();
        // A status 1 answer with no ads object must still close the dialog.
        new AdsResponseListener(activity).onResponse(new JSONObject().put("headers", new JSONObject().put("rendom", "r"))
                .put("data", new JSONObject().put("status", "1")));
        assertFalse(activity.progressDialog.isShowing());
    }
}
