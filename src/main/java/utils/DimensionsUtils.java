/*
 * Scales dp by the display density of the context's resources and truncates toward zero, so 3 dp
 * at density 2.5 is 7.5 and returns 7 px. The int overload widens its value and delegates to the
 * float one.
 */
package utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for a context's screen.
 */
public final class DimensionsUtils {
    private DimensionsUtils() {
    }

    public static int dip(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public static int dip(Context context, int value) {
        return dip(context, (float) value);
    }
}
