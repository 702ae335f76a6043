// Stand-in for Firebase's start-up: there is no SDK to start here.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    /**
     * Empty in this stub, unlike Firebase, which sets up the default app.
     */
    public static void initializeApp(Context context) {
    }
}
