/*
 * Keyframe holder for text values: each createAnimation call wraps the shared list in a new
 * TextKeyframeAnimation.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TextKeyframeAnimation;

public class TextKeyframes extends BaseKeyframes {

    public TextKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new TextKeyframeAnimation(keyframeList);
    }
}
