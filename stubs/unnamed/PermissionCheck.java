// Stand-in for the support library's permission check: the grant state from the Context.
package unnamed;

import android.content.Context;

public final class PermissionCheck {

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
