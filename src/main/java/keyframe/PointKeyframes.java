/*
 * Keyframe holder for point values: each createAnimation call wraps the shared list in a new
 * PointKeyframeAnimation.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;

public class PointKeyframes extends BaseKeyframes {

    public PointKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new PointKeyframeAnimation(keyframeList);
    }
}
