package navmiisdk;

/**
 * Thrown by the SDK when it is used wrongly, for example without an API key or with a missing
 * callback.
 */
public class ValsarenException extends RuntimeException {
    public ValsarenException(String message) {
        super(message);
    }
}
