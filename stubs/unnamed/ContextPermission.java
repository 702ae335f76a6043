// Stand-in for the support library's second permission check: the same grant state as PermissionCheck.
package unnamed;

import android.content.Context;

public final class ContextPermission {

    public static int check(Context context, String permission) {
        return PermissionCheck.check(context, permission);
    }
}
