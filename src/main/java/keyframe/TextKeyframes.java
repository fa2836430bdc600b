package keyframe;

import java.util.List;

import animation.KeyframeAnimation;
import animation.TextKeyframeAnimation;

public class TextKeyframes extends BaseKeyframes {

    public TextKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeAnimation createAnimation() {
        // Each call builds a new TextKeyframeAnimation over the shared list.
        return new TextKeyframeAnimation(keyframeList);
    }
}
