/*
 * Feeds a list of value entries to lottie as integer keyframes.
 */
package app.util;

import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.List;

/** Integer values over progress, on lottie's integer keyframe animation. */
public class IntValueDataSource extends IntegerKeyframeAnimation implements ValueDataSource<Integer, Integer> {

    public IntValueDataSource(List<ValueEntry<Integer>> entries) {
        // Copies the entries into a new list, which compiles because ValueEntry<Integer> is a
        // Keyframe<Integer>; later changes to the caller's list do not reach the animation.
        super(new ArrayList<Keyframe<Integer>>(entries));
    }
}
