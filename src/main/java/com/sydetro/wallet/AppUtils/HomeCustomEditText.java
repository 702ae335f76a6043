/*
 * An EditText that adds nothing to the platform widget and only passes the XML inflation
 * constructor through.
 */
package com.sydetro.wallet.AppUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class HomeCustomEditText extends EditText {

    public HomeCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
