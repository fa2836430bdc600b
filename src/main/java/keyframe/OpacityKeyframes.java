package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.OpacityKeyframeAnimation;

public class OpacityKeyframes extends BaseKeyframes {

    public OpacityKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new OpacityKeyframeAnimation over the shared list.
        return new OpacityKeyframeAnimation(keyframeList);
    }
}
