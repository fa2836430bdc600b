/*
 * Holds nine keyframe groups for a transform: anchor point, position, rotation, scale, skew, skew
 * axis, opacity, and start and end opacity. createTransform hands this object to a new
 * TransformAnimation. The no-argument constructor leaves every group null, so code reading the
 * getters must handle null. As a ContentModel it produces no drawing content, because toContent
 * returns null.
 */
package keyframe;

import animation.TransformAnimation;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.content.ContentModel;

public class TransformData implements ContentModel {
    private final ScaleKeyframes endOpacity;
    private final OpacityKeyframes skew;
    private final ScaleKeyframes startOpacity;

    private final ScaleKeyframes skewAxis;
    private final TextKeyframes rotation;
    private final DefaultKeyframes anchorPoint;
    /**
     * Typed as the Keyframes interface, so this can be any holder, including a SplitKeyframes
     * whose getKeyframes throws.
     */
    private final Keyframes position;
    private final ScaleKeyframes scale;
    private final ScaleKeyframes opacity;

    public TransformData() {
        this(null, null, null, null, null,
                null, null, null, null);
    }

    /**
     * Parameter order differs from the field order. The five ScaleKeyframes parameters (scale,
     * startOpacity, endOpacity, skewAxis, opacity) share one type, so swapped arguments still
     * compile.
     */
    public TransformData(
            DefaultKeyframes anchorPoint, Keyframes position, TextKeyframes rotation,
            ScaleKeyframes scale, OpacityKeyframes skew, ScaleKeyframes startOpacity,
            ScaleKeyframes endOpacity, ScaleKeyframes skewAxis, ScaleKeyframes opacity) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.rotation = rotation;
        this.scale = scale;
        this.skew = skew;
        this.startOpacity = startOpacity;
        this.endOpacity = endOpacity;
        this.skewAxis = skewAxis;
        this.opacity = opacity;
    }

    /**
     * Each call returns a new TransformAnimation built from this object.
     */
    public TransformAnimation createTransform() {
        return new TransformAnimation(this);
    }

    @Override
    public Content toContent(LottieDrawable drawable, LottieComposition composition,
                     BaseLayer layer) {
        // Returns null for every drawable, composition and layer, so this model contributes no
        // content to a layer.
        return null;
    }

    public DefaultKeyframes getAnchorPoint() {
        return anchorPoint;
    }

    public ScaleKeyframes getEndOpacity() {
        return endOpacity;
    }

    public OpacityKeyframes getSkew() {
        return skew;
    }

    public Keyframes getPosition() {
        return position;
    }

    public ScaleKeyframes getOpacity() {
        return opacity;
    }

    public TextKeyframes getRotation() {
        return rotation;
    }

    public ScaleKeyframes getSkewAxis() {
        return skewAxis;
    }

    public ScaleKeyframes getScale() {
        return scale;
    }

    public ScaleKeyframes getStartOpacity() {
        return startOpacity;
    }
}
