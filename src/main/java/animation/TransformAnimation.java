/*
 * Turns each property of a TransformData into its own keyframe animation once, in the constructor,
 * and holds the nine results in final fields. Every property goes through animationOf, which asks
 * its Keyframes for an animation.
 */
package animation;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import keyframe.Keyframes;
import keyframe.TransformData;

/**
 * The animations of a transform: one for each property of the TransformData that is set; a
 * property that is not set has none.
 */
public class TransformAnimation {
    private final BaseKeyframeAnimation anchorPoint;
    private final BaseKeyframeAnimation position;
    private final BaseKeyframeAnimation rotation;
    private final BaseKeyframeAnimation scale;
    private final BaseKeyframeAnimation skew;
    private final BaseKeyframeAnimation skewAxis;
    private final BaseKeyframeAnimation startOpacity;
    private final BaseKeyframeAnimation endOpacity;
    private final BaseKeyframeAnimation opacity;

    public TransformAnimation(TransformData transform) {
        anchorPoint = animationOf(transform.getAnchorPoint());
        position = animationOf(transform.getPosition());
        rotation = animationOf(transform.getRotation());
        scale = animationOf(transform.getScale());
        skew = animationOf(transform.getSkew());
        skewAxis = animationOf(transform.getSkewAxis());
        startOpacity = animationOf(transform.getStartOpacity());
        endOpacity = animationOf(transform.getEndOpacity());
        opacity = animationOf(transform.getOpacity());
    }

    /**
     * A property without keyframes gives a null field rather than an animation. For example, a
     * TransformData with only a position set leaves the other eight fields null.
     */
    private static BaseKeyframeAnimation animationOf(Keyframes keyframes) {
        return keyframes == null ? null : keyframes.createAnimation();
    }
}
