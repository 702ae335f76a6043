// Stand-in for the HTTP library's request error: made from Volley's error of the same kind.
package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class RequestFailure extends Exception {

    public RequestFailure(Throwable cause) {
        super(cause);
    }

    static RequestFailure of(VolleyError error) {
        if (error instanceof NoConnectionError) return new NoConnectionFailure(error);
        if (error instanceof NetworkError) return new NetworkFailure(error);
        if (error instanceof ServerError) return new ServerFailure(error);
        if (error instanceof AuthFailureError) return new AuthFailure(error);
        if (error instanceof ParseError) return new ParseFailure(error);
        if (error instanceof TimeoutError) return new TimeoutFailure(error);
        return new RequestFailure(error);
    }
}
