// Stand-in for the HTTP library's request error: no answer in time.
package unnamed;

public class TimeoutFailure extends RequestFailure {

    public TimeoutFailure(Throwable cause) {
        super(cause);
    }
}
