/*
 * One shared value with no history: each store replaces it, and storing null makes ParamRequest
 * send no header.
 */
package unnamed;

// The last "rendom" value the API server gave out; ParamRequest sends it back with the next request.
public final class RandomHeader {
    private static volatile String value;

    public static void store(String rendom) {
        value = rendom;
    }

    static String get() {
        return value;
    }
}
