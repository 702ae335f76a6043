/*
 * Asserts nothing: after one submit it prints the field error, toast, dialog message, next screen
 * and saved preferences, so any input, valid or not, shows what the app did with it. A missing
 * mobile or referral property becomes an empty string.
 */
package com.sydetro.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The start (README): MainActivity under Robolectric against the stand-in API server, the user's part
// done with -Dmobile and -Dreferral, and what the app then shows and stores printed.
@RunWith(RobolectricTestRunner.class)
public class RegisterExample {

    @Test
    public void register() throws Exception {
        // Started here because this class has no @BeforeClass; a server already running is reused.
        Harness.startServer();
        MainActivity activity = Harness.launch("example-device");
        Harness.submit(activity, System.getProperty("mobile", ""), System.getProperty("referral", ""));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Mobile field error: " + activity.mobileInput.getError());
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // ProgressDialog is an AlertDialog, so the latest dialog may be the progress dialog
        // itself, which has no message to show; that case prints null.
        System.out.println("Dialog: " + (dialog == activity.progressDialog ? null : shadowOf(dialog).getMessage()));
        System.out.println("Next screen: " + (next == null ? null : next.getComponent().getShortClassName()));
        // The same wallet file Prefs writes; mode 0 is MODE_PRIVATE.
        System.out.println("Prefs: " + activity.getSharedPreferences("wallet", 0).getAll());
    }
}
