// Stand-in for the HTTP library's retry policy: Volley's DefaultRetryPolicy.
package unnamed;

import com.android.volley.DefaultRetryPolicy;

public final class RetrySettings extends DefaultRetryPolicy {

    public RetrySettings(int timeoutMs, int retries, float backoff) {
        super(timeoutMs, retries, backoff);
    }
}
