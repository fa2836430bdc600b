/*
 * Checks the behaviour of several keyframe-set kinds against one fixed composition. The first test
 * sets an animation's progress and compares its value with straight-line interpolation. The second
 * checks when each kind reports itself static.
 */
package keyframe

import android.graphics.PointF
import android.graphics.Rect
import android.view.animation.LinearInterpolator
import androidx.collection.LongSparseArray
import androidx.collection.SparseArrayCompat
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.value.Keyframe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyframesTest {
    /**
     * Spans frames 0 to 100, the same as the keyframes built by change, so the tests expect a
     * progress p to give the value at fraction p of the keyframe.
     */
    private val composition = LottieComposition().apply {
        init(Rect(0, 0, 100, 100), 0f, 100f, 30f, emptyList(), LongSparseArray(), HashMap(), HashMap(),
            SparseArrayCompat(), HashMap(), emptyList())
    }

    /** One keyframe from [start] at frame 0 to [end] at frame 100. */
    private fun <T> change(start: T, end: T) = listOf(Keyframe(composition, start, end, LinearInterpolator(), 0f, 100f))

    @Test
    fun keyframeSetsAnimateBetweenTheirKeyframes() {
        // Rotation from 0 to 100 at progress 0.25 is expected to give 25.
        val rotation = RotationKeyframes(change(0f, 100f)).createAnimation()
        rotation.progress = 0.25f
        assertEquals(25f, rotation.value as Float, 0.01f)

        val opacity = OpacityKeyframes(change(0, 200)).createAnimation()
        opacity.progress = 0.5f
        assertEquals(100, opacity.value)

        // The two rotations become the x and y of one point: at 0.5, 0..10 gives 5 and 100..200
        // gives 150.
        val split = SplitKeyframes(RotationKeyframes(change(0f, 10f)), RotationKeyframes(change(100f, 200f)))
            .createAnimation()
        split.progress = 0.5f
        assertEquals(PointF(5f, 150f), split.value)

        assertNotNull(TransformData(null, PointKeyframes(change(PointF(), PointF(1f, 1f))), null, null,
            OpacityKeyframes(change(0, 1)), null, null, null, null).createTransform())
    }

    @Test
    fun isStaticFollowsEachKindsRule() {
        // With no keyframes, the two kinds disagree: the scale set counts as static and the
        // default set does not.
        assertTrue(ScaleKeyframes(emptyList<Keyframe<Any>>()).isStatic)
        assertFalse(DefaultKeyframes(emptyList<Keyframe<Any>>()).isStatic)

        val still = listOf(Keyframe(3f))
        assertTrue(RotationKeyframes(still).isStatic)
        assertTrue(DefaultKeyframes(listOf(Keyframe(PointF(1f, 1f)))).isStatic)
        // A set is not static when its one keyframe changes value, or when it has more than one
        // keyframe, even if they hold equal values.
        assertFalse(RotationKeyframes(change(0f, 1f)).isStatic)
        assertFalse(RotationKeyframes(listOf(Keyframe(1f), Keyframe(2f))).isStatic)
        assertFalse(DefaultKeyframes(listOf(Keyframe(PointF()), Keyframe(PointF()))).isStatic)

        assertTrue(SplitKeyframes(RotationKeyframes(still), RotationKeyframes(still)).isStatic)
        assertFalse(SplitKeyframes(RotationKeyframes(still), RotationKeyframes(change(0f, 1f))).isStatic)
        // A split set is static only when both of its parts are, and reading its keyframes throws.
        assertThrows(UnsupportedOperationException::class.java) {
            SplitKeyframes(RotationKeyframes(still), RotationKeyframes(still)).keyframes
        }
    }
}
