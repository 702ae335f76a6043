/*
 * Sends a map as form fields through Volley, adds the stored rendom value as a request header, and
 * turns the reply into one JSONObject for the listener. Volley calls parseNetworkResponse off the
 * main thread and then deliverResponse, so the listener only ever sees a fully built object. Any
 * failure while parsing, including a body that is not a JSON object, reaches the error listener as
 * a ParseError instead.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// A form POST whose JSON answer reaches the listener as {"data": body, "headers": response headers}.
public class ParamRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Response.Listener<JSONObject> listener;

    public ParamRequest(int method, String url, Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    /**
     * Subclasses override this to change the fields, since getParams is final and always defers
     * here.
     */
    protected Map<String, String> getPostParams() {
        return params;
    }

    @Override
    protected final Map<String, String> getParams() {
        return getPostParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map on every call; while no value is stored, such as before the first answer or
        // after a reset to null, the header is left out entirely.
        Map<String, String> headers = new HashMap<>();
        String rendom = RandomHeader.get();
        if (rendom != null) {
            headers.put("rendom", rendom);
        }
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject answer = new JSONObject();
            // The body must be a single JSON object: an array or plain text throws here and ends
            // as a ParseError below. The charset comes from the Content-Type header, with Volley's
            // default when none is given.
            answer.put("data", new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers))));
            JSONObject headers = new JSONObject();
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                // header names are case-insensitive; the listeners read them in lower case
                headers.put(header.getKey().toLowerCase(), header.getValue());
            }
            answer.put("headers", headers);
            // Cache metadata is taken from the response headers so Volley's cache can honour them.
            return Response.success(answer, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley's default delivery calls this on the main thread.
        listener.onResponse(response);
    }
}
