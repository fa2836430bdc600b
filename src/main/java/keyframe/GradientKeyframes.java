package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.GradientColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

public class GradientKeyframes extends BaseKeyframes {

    public GradientKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Each call builds a new GradientColorKeyframeAnimation over the shared list.
        return new GradientColorKeyframeAnimation(keyframeList);
    }
}
