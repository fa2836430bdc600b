/*
 * Keyframe holder that implements Keyframes directly rather than extending BaseKeyframes, and
 * chooses its animation type from the first keyframe.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.value.Keyframe;

public class DefaultKeyframes implements Keyframes {
    private final List keyframeList;

    public DefaultKeyframes(List keyframes) {
        keyframeList = keyframes;
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Reads element 0 without a size check, so an empty list throws here. A static first
        // keyframe selects ColorKeyframeAnimation; otherwise PathKeyframeAnimation is used.
        if (((Keyframe) keyframeList.get(0)).isStatic()) {
            return new ColorKeyframeAnimation(keyframeList);
        } else {
            return new PathKeyframeAnimation(keyframeList);
        }
    }

    @Override
    public List getKeyframes() {
        return keyframeList;
    }

    @Override
    public boolean isStatic() {
        // Unlike BaseKeyframes, an empty list does not count as static here.
        return keyframeList.size() == 1 && ((Keyframe) keyframeList.get(0)).isStatic();
    }
}
