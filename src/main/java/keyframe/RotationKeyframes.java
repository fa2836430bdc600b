package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.FloatKeyframeAnimation;

public class RotationKeyframes extends BaseKeyframes {

    public RotationKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Each call builds a new FloatKeyframeAnimation over the shared list.
        return new FloatKeyframeAnimation(keyframeList);
    }
}
