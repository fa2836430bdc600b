package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.RotationKeyframeAnimation;

public class RotationKeyframes extends BaseKeyframes {

    public RotationKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new RotationKeyframeAnimation over the shared list.
        return new RotationKeyframeAnimation(keyframeList);
    }
}
