package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.ScaleKeyframeAnimation;

public class ScaleKeyframes extends BaseKeyframes {

    public ScaleKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new ScaleKeyframeAnimation over the shared list.
        return new ScaleKeyframeAnimation(keyframeList);
    }
}
