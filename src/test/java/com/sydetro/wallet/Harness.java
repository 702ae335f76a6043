/*
 * Gives the tests a device and a user: startServer runs the server as a separate JVM at most once,
 * launch sets the device identity and permission before MainActivity is created, and submit fills
 * and sends the form. awaitAnswer is the only place the main looper advances while a request is in
 * flight, so Volley's callbacks, posted to that looper, run inside it. Device ids double as IMEIs
 * with an imei- prefix, which lets the server tell devices apart.
 */
package com.sydetro.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.Socket;

// The tests' device and user: the stand-in API server started once, a phone that runs MainActivity,
// and the user's part of the form.
final class Harness {

    static void startServer() throws Exception {
        // A server left listening by an earlier test class or a manual run is reused rather than
        // started twice on the same port.
        if (serverAnswers()) {
            return;
        }
        // Runs the single-file source with the same JDK as the tests; the path is relative, so the
        // working directory must be the project root.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java")
                .inheritIO().start();
        // The hook kills the child JVM when the test JVM exits, so no server outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Waits at most 600 × 50 ms, about 30 s, for the port to accept, and returns quietly
        // either way.
        for (int i = 0; i < 600 && !serverAnswers(); i++) {
            Thread.sleep(50);
        }
    }

    private static boolean serverAnswers() {
        // A plain TCP connect only; no TLS handshake is tried.
        try (Socket socket = new Socket("localhost", 8443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // MainActivity started on a phone with this Android id, READ_PHONE_STATE granted
    static MainActivity launch(String device) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Set before the activity is created so anything read in onCreate already sees this
        // device's identity.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-" + device);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        return Robolectric.setupActivity(MainActivity.class);
    }

    // types the form, ticks the policy box, taps Request and waits for the answer
    static void submit(MainActivity activity, String mobile, String referral) throws InterruptedException {
        activity.mobileInput.setText(mobile);
        activity.referralInput.setText(referral);
        activity.privacyCheckBox.setChecked(true);
        // performClick runs the click handler at once; the server's answer only arrives later,
        // through the looper.
        activity.findViewById(R.id.btn_request).performClick();
        awaitAnswer(activity);
    }

    // runs the main looper while the progress dialog shows
    static void awaitAnswer(MainActivity activity) throws InterruptedException {
        // Ends when the dialog is gone or after 600 rounds of 50 ms, about 30 s; a null dialog, as
        // when the form fails its checks before one exists, ends the wait at once.
        for (int i = 0; i < 600 && activity.progressDialog != null && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
