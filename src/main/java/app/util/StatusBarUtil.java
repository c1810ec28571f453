package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.cyvelor.birthday.R;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {

    /** The app's own status bar: the dark primary colour with light icons. */
    public static void apply(Activity activity) {
        setStatusBarColor(activity, R.color.colorPrimaryDark, false);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, false);
    }

    /**
     * Sets the status bar to a colour resource; darkIcons asks for dark icons (API 23 and up). A
     * fully transparent colour lets the layout draw under the status bar.
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkIcons) {
        if (AppUtils.isActivityGone(activity)) {
            return;
        }
        Window window = activity.getWindow();
        int color = activity.getResources().getColor(colorRes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (Color.alpha(color) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (darkIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
