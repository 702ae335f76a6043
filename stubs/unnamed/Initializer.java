// Stand-in for the push/analytics SDK's start-up: there is no SDK to start here.
package unnamed;

import android.content.Context;

public final class Initializer {

    public static void init(Context context) {
    }
}
