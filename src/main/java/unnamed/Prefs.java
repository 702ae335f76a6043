/*
 * Key names plus thin wrappers around one private SharedPreferences file named wallet, which every
 * method looks up afresh through the given context. Writes use apply, so the value is in memory at
 * once and written to disk later; a read right after a put already sees it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    public static final String USER_ID = "user_id";
    public static final String UNIQUE_ID = "unique_id";
    public static final String REFERRAL = "referral";
    public static final String REFERRAL_KEY = "referral_key";
    public static final String MOBILE = "mobile";
    public static final String PROFILE = "profile";
    public static final String APP_ID = "app_id";
    public static final String IMEI = "imei";
    public static final String LOGGED_IN = "logged_in";
    public static final String BANNER = "banner";
    public static final String BANNER2 = "banner2";
    public static final String BANNER3 = "banner3";
    public static final String INTERSTITIAL = "interstitial";
    public static final String AD_STATUS = "ad_status";
    public static final String TIMER = "timer";
    public static final String TIMER1 = "timer1";
    public static final String HOW_TO_USE = "how_to_use";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; the tests read the same file by its name,
        // wallet.
        return context.getSharedPreferences("wallet", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns before the disk write, and a failure of that write is not reported back.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        // A key never written gives defaultValue; a key stored with putBoolean throws
        // ClassCastException when read here as a string.
        return preferences(context).getString(key, defaultValue);
    }
}
