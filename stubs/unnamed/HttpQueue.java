// Stand-in for the HTTP library's request queue: hands on to Volley's RequestQueue.
package unnamed;

import com.android.volley.RequestQueue;

public final class HttpQueue {
    private final RequestQueue queue;

    HttpQueue(RequestQueue queue) {
        this.queue = queue;
    }

    public void add(ParamRequest request) {
        request.setShouldCache(request.cacheEnabled);
        request.setRetryPolicy(request.retrySettings);
        queue.add(request);
    }
}
