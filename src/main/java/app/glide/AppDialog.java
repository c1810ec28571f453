/*
 * Dialog with LoadingDialog's toast and loading helpers, built from a theme resource.
 */
package app.glide;

import android.content.Context;

public class AppDialog extends LoadingDialog {

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
