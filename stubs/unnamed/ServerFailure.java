// Stand-in for the HTTP library's request error: the server answered with an error.
package unnamed;

public class ServerFailure extends RequestFailure {

    public ServerFailure(Throwable cause) {
        super(cause);
    }
}
