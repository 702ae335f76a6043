// Stand-in for the HTTP library's queue factory: hands on to Volley.newRequestQueue.
package unnamed;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public final class QueueFactory {

    public static HttpQueue newQueue(Context context, UrlStack stack) {
        return new HttpQueue(Volley.newRequestQueue(context, stack));
    }
}
