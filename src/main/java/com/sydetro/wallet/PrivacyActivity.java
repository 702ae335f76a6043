/*
 * Shows the privacy_policy string in one TextView built in code as the activity's whole content,
 * with no layout file.
 */
package com.sydetro.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        policy.setText(R.string.privacy_policy);
        setContentView(policy);
    }
}
