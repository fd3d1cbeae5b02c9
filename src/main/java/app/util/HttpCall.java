package app.util;

/** A request in flight that can be cancelled; T is the type of its answer. */
public interface HttpCall<T> {
    /**
     * T only names the answer's type; this interface gives no way to read the answer.
     */
    void cancel();
}
