package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.PointKeyframeAnimation;

public class PointKeyframes extends BaseKeyframes {

    public PointKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new PointKeyframeAnimation over the shared list.
        return new PointKeyframeAnimation(keyframeList);
    }
}
