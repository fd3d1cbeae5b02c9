package app.util;

import com.airbnb.lottie.value.Keyframe;

/** One value of a value source: lottie's keyframe under the app's name. */
public class ValueEntry<T> extends Keyframe<T> {

    /**
     * A single fixed value, with no interpolation between keyframes.
     */
    public ValueEntry(T value) {
        super(value);
    }
}
