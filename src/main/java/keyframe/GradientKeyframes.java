package keyframe;

import java.util.List;

import animation.GradientKeyframeAnimation;
import animation.KeyframeAnimation;

public class GradientKeyframes extends BaseKeyframes {

    public GradientKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new GradientKeyframeAnimation over the shared list.
        return new GradientKeyframeAnimation(keyframeList);
    }
}
