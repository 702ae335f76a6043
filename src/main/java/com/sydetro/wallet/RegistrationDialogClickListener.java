/*
 * OK handler for the pending-account dialog: it finishes MainActivity through the activity field
 * of RegistrationResponseListener, whichever button index arrives.
 */
package com.sydetro.wallet;

import android.content.DialogInterface;

final class RegistrationDialogClickListener implements DialogInterface.OnClickListener {
    private RegistrationResponseListener listener;

    RegistrationDialogClickListener(RegistrationResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.activity.finish();
    }
}
