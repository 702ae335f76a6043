/*
 * Shows the login_success string in one TextView built in code as the activity's whole content,
 * with no layout file.
 */
package com.sydetro.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LoginSucessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.login_success);
        setContentView(message);
    }
}
