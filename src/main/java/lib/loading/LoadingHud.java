/*
 * Keeps at most one loading dialog in a static field. Each show first hides the previous dialog,
 * and hide dismisses and forgets it. showMessage and hide are synchronized on the class.
 */
package lib.loading;

import android.content.Context;

import lib.loading.options.LoadingOptions;

/**
 * 全局唯一的加载框：再次显示时先关闭上一个
 */
public class LoadingHud {
    private static LoadingHandle current;

    public static LoadingHandle showDefault(Context context) {
        // An empty message and default options give a white spinner only; it can be cancelled with
        // the back button but not by an outside tap.
        return showMessage(context, "", new LoadingOptions.Builder().build());
    }

    public static synchronized LoadingHandle showMessage(Context context, String message, LoadingOptions options) {
        // Runs before the null check, so a null context still closes the previous dialog before
        // returning null.
        hide();
        // A fragment that is not attached has no context.
        if (context == null) {
            return null;
        }
        current = new LoadingHandle(context, message, options);
        current.show();
        return current;
    }

    public static synchronized void hide() {
        if (current != null) {
            if (current.isShowing()) {
                current.dismiss();
            }
            // Cleared even if the dialog was already dismissed, so the next hide has nothing left
            // to do.
            current = null;
        }
    }
}
