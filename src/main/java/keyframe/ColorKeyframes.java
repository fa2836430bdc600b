package keyframe;

import java.util.List;

import animation.ColorKeyframeAnimation;
import animation.KeyframeAnimation;

public class ColorKeyframes extends BaseKeyframes {

    public ColorKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new ColorKeyframeAnimation over the shared list.
        return new ColorKeyframeAnimation(keyframeList);
    }
}
