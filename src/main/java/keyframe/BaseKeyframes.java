/*
 * A shared base for holders that wrap a raw list of Lottie Keyframe objects; each subclass
 * supplies createAnimation over this same list.
 */
package keyframe;

import java.util.Arrays;
import java.util.List;

import com.airbnb.lottie.value.Keyframe;

abstract class BaseKeyframes implements Keyframes {
    /**
     * Stored as the given reference without copying, so later changes to the caller's list are
     * visible here.
     */
    final List keyframeList;

    BaseKeyframes(List keyframes) {
        this.keyframeList = keyframes;
    }

    @Override
    public List getKeyframes() {
        return keyframeList;
    }

    @Override
    public boolean isStatic() {
        // An empty list counts as static; a single keyframe is static only if that keyframe is;
        // two or more keyframes count as animated.
        return keyframeList.isEmpty() ||
                (keyframeList.size() == 1 && ((Keyframe) keyframeList.get(0)).isStatic());
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // An empty list prints as an empty string rather than values=[].
        if (!keyframeList.isEmpty()) {
            sb.append("values=").append(Arrays.toString(keyframeList.toArray()));
        }
        return sb.toString();
    }
}
