// Stand-in for the HTTP library's request error: the server refused the credentials.
package unnamed;

public class AuthFailure extends RequestFailure {

    public AuthFailure(Throwable cause) {
        super(cause);
    }
}
