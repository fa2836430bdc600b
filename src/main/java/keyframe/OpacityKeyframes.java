package keyframe;

import java.util.List;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;

public class OpacityKeyframes extends BaseKeyframes {

    public OpacityKeyframes(List keyframes) {
        super(keyframes);
    }

    @Override
    public BaseKeyframeAnimation createAnimation() {
        // Each call builds a new IntegerKeyframeAnimation over the shared list.
        return new IntegerKeyframeAnimation(keyframeList);
    }
}
