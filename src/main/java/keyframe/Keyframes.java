package keyframe;

import java.util.List;

import animation.KeyframeAnimation;

/**
 * A set of keyframes that can build its own animation and report whether it never changes.
 */
public interface Keyframes {
    KeyframeAnimation createAnimation();

    List getKeyframes();

    boolean isStatic();
}
