package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.SplitKeyframeAnimation;

/**
 * Combines separate x and y keyframes into one animation.
 */
public class SplitKeyframes implements Keyframes {
    private final ScaleKeyframes xKeyframes;
    private final ScaleKeyframes yKeyframes;

    public SplitKeyframes(ScaleKeyframes x, ScaleKeyframes y) {
        xKeyframes = x;
        yKeyframes = y;
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Builds fresh x and y animations on every call.
        return new SplitKeyframeAnimation(xKeyframes.createAnimation(), yKeyframes.createAnimation());
    }

    @Override
    public List getKeyframes() {
        // Always throws, because the keyframes live in the two halves rather than in one list.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean isStatic() {
        // Static only when both axes are static.
        return xKeyframes.isStatic() && yKeyframes.isStatic();
    }
}
