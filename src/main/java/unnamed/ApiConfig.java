/*
 * Holds the API base address, the endpoint path names and a check for a connected network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ApiConfig {
    // The API server: the stand-in in stubs/server on this machine
    public static String BASE_URL = "https://localhost:8443/";
    public static final String REFERRAL_PATH = "referral";
    public static final String REGISTER_PATH = "register";
    public static final String ADS_PATH = "ads";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not yet
        // connected also gives false.
        return network != null && network.isConnected();
    }
}
