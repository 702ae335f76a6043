/*
 * Covers MainActivity without the network: the launcher entry and its form views, the
 * READ_PHONE_STATE request, the form's own checks, the offline check and the policy link. Most
 * tests build the activity with Robolectric.setupActivity, which grants nothing, while the
 * permission test also uses Harness.launch, which grants the permission first.
 */
package com.sydetro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsFormAndAsksForPhoneState() throws Exception {
        // The manifest's launcher intent must resolve to MainActivity; the activity is then
        // started with that same intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sydetro.wallet");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        for (int id : new int[]{R.id.ed_umob, R.id.ed_upass, R.id.checkPrivacy, R.id.lblpolicy, R.id.btn_request}) {
            assertNotNull(activity.findViewById(id));
        }
        // With the permission not granted, starting the activity asks for READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        MainActivity granted = Harness.launch("device-permission");
        // Harness granted the permission beforehand, so nothing is asked at start.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        // Revoked after start: tapping Request must ask again and must not start a request, so the
        // dialog is not left showing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        granted.mobileInput.setText("9876543210");
        granted.privacyCheckBox.setChecked(true);
        granted.findViewById(R.id.btn_request).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(granted).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(granted.progressDialog.isShowing());
    }

    @Test
    public void formChecks() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A lone space gets the empty-field error, so blank input counts as empty.
        Harness.submit(activity, " ", "");
        assertEquals("Please Enter Mobile No", activity.mobileInput.getError().toString());
        // Nine digits gets the length error, shown on the field rather than as a toast.
        Harness.submit(activity, "987654321", "");
        assertEquals("Please Enter Valid Mobile No", activity.mobileInput.getError().toString());
        activity.mobileInput.setText("9876543210");
        activity.privacyCheckBox.setChecked(false);
        // A valid number with the box unticked stops the request with a toast.
        activity.findViewById(R.id.btn_request).performClick();
        assertEquals("Please Accept Privacy Policy", ShadowToast.getTextOfLatestToast());

        // With no active network the request is refused before sending, and the dialog must not
        // stay up.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Harness.submit(activity, "9876543210", "CODE");
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void policyLabelOpensThePolicy() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Clicking the label starts PrivacyActivity; it is then built separately to read its text.
        activity.findViewById(R.id.lblpolicy).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.setupActivity(PrivacyActivity.class);
        // PrivacyActivity's only view is the TextView it sets as content, the first child of
        // android.R.id.content.
        TextView policy = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(policy.getText().toString().contains("mobile number"));
    }
}
