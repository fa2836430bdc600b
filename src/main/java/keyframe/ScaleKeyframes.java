/*
 * Keyframe holder for scale values: each createAnimation call wraps the shared list in a new
 * ScaleKeyframeAnimation.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ScaleKeyframeAnimation;

public class ScaleKeyframes extends BaseKeyframes {

    public ScaleKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new ScaleKeyframeAnimation(keyframeList);
    }
}
