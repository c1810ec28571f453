/*
 * Converts dp to pixels and reads screen size from display metrics, taken from either a context's
 * resources or the system ones.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        float scale = getDensity(context);
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, which gives 28.
        return (int) (dp * scale + 0.5);
    }

    /**
     * @return 屏幕宽、高
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return new Point(width, height);
    }

    public static int getScreenWidth() {
        // Uses system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
