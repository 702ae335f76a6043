// Stand-in for the HTTP library's request error: no connection could be made.
package unnamed;

public class NoConnectionFailure extends NetworkFailure {

    public NoConnectionFailure(Throwable cause) {
        super(cause);
    }
}
