/*
 * Combines two RotationKeyframes, one per axis, into a single path animation. createAnimation
 * builds a fresh animation from each axis and passes both to SplitDimensionPathKeyframeAnimation.
 * The value is static only when both axes are static.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.SplitDimensionPathKeyframeAnimation;

public class SplitKeyframes implements Keyframes {
    private final RotationKeyframes xKeyframes;
    private final RotationKeyframes yKeyframes;

    public SplitKeyframes(RotationKeyframes x, RotationKeyframes y) {
        xKeyframes = x;
        yKeyframes = y;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new SplitDimensionPathKeyframeAnimation(xKeyframes.createAnimation(), yKeyframes.createAnimation());
    }

    @Override
    public List getKeyframes() {
        // Two axes have no single keyframe list, so this always throws; callers that may receive a
        // SplitKeyframes must not call getKeyframes.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // If either axis is animated, the combined value is animated.
        return xKeyframes.isStatic() && yKeyframes.isStatic();
    }
}
