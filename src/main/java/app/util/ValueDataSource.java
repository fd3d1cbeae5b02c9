package app.util;

/** A value source's running form: the value at a progress, as lottie's keyframe animations give it. */
public interface ValueDataSource<K, A> {

    void setProgress(float progress);

    /**
     * Returns the value for the last progress set.
     */
    A getValue();
}
