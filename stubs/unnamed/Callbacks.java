// Stand-in for the HTTP library's listener interfaces.
package unnamed;

public interface Callbacks {

    interface SuccessListener {
        void onSuccess(Object response);
    }

    interface FailureListener {
        void onFailure(RequestFailure error);
    }
}
