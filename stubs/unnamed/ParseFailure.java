// Stand-in for the HTTP library's request error: the answer could not be read.
package unnamed;

public class ParseFailure extends RequestFailure {

    public ParseFailure(Throwable cause) {
        super(cause);
    }
}
