package app.util;

/**
 * Holds the position callback that a posted CallbackRunner reads when it runs.
 */
public class CallbackHost {
    /**
     * The runner uses whatever is set here at the moment it runs.
     */
    public PositionCallback callback;
}
