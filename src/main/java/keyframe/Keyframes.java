/*
 * The contract for keyframe holders: build an animation, expose the raw list, and report whether
 * the values never change.
 */
package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public interface Keyframes {
    BaseKeyframeAnimation createAnimation();

    List getKeyframes();

    boolean isStatic();
}
