/*
 * Interpolates Float values between keyframes for BaseKeyframeAnimation. getValue and
 * getCurrentValue both end in getKeyframeValue, which lets a set valueCallback supply the value
 * and otherwise blends the keyframe's start and end values with MiscUtils.lerp by the keyframe
 * progress.
 */
package app.util;

import java.util.List;

/**
 * Float value KeyframeAnimation implements
 */
public class FloatKeyframeAnimation extends BaseKeyframeAnimation<Float, Float> {
    public FloatKeyframeAnimation(List<? extends Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        return getFloatValue(keyframe, keyframeProgress);
    }

    Float getFloatValue(Keyframe<Float> keyframe, float keyframeProgress) {
        return getKeyframeValue(keyframe, keyframeProgress);
    }

    float getKeyframeValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // A keyframe must carry both start and end values; a missing one fails fast with
        // IllegalStateException.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (valueCallback != null) {
            Float value = valueCallback.getValue(
                    keyframe.startFrame, keyframe.endFrame,
                    keyframe.startValue, keyframe.endValue,
                    keyframeProgress, getLinearCurrentKeyframeProgress(), getProgress());
            // A null from the callback falls through to the lerp below instead of being returned.
            if (value != null) {
                return value;
            }
        }
        return MiscUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), keyframeProgress);
    }

    public float getCurrentValue() {
        // Uses the keyframe and progress at the animation's current position and returns a
        // primitive float.
        return getKeyframeValue(getCurrentKeyframe(), getCurrentProgress());
    }
}
