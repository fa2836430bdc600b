/*
 * Keyframe holder for shape values; createAnimation narrows its return type so callers get a
 * ShapeKeyframeAnimation without a cast.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;

public class ShapeKeyframes extends BaseKeyframes {

    public ShapeKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public ShapeKeyframeAnimation createAnimation() {
        return new ShapeKeyframeAnimation(keyframeList);
    }
}
