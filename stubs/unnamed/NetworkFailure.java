// Stand-in for the HTTP library's request error: no answer from the network.
package unnamed;

public class NetworkFailure extends RequestFailure {

    public NetworkFailure(Throwable cause) {
        super(cause);
    }
}
