/*
 * Keyframe holder for color values: each createAnimation call wraps the shared list in a new
 * ColorKeyframeAnimation.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class ColorKeyframes extends BaseKeyframes {

    public ColorKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new ColorKeyframeAnimation(keyframeList);
    }
}
