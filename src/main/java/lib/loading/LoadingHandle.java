/*
 * Builds the loading dialog entirely in code. A vertical box with a rounded, translucent black
 * background holds a spinner and, when the message is non-empty, a line of text below it. The
 * spinner and the text both take options.color. The window itself is transparent with no dim, so
 * only the box shows. Cancel behaviour comes from the options.
 */
package lib.loading;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.loading.options.LoadingOptions;

/**
 * 加载框：转圈和可选的文字，居中显示在半透明黑底上
 */
public class LoadingHandle extends Dialog {

    public LoadingHandle(Context context, String message, LoadingOptions options) {
        super(context);
        // Has to run before setContentView; Android rejects window feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp converted to pixels and truncated: at density 3 this is 60 px, and the text gets
        // half of it, 30 px, above it.
        int padding = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xB0, which is 176 of 255, or about 69% opaque black.
        background.setColor(0xB0000000);
        // Corners of 8 dp, which is 24 px at density 3.
        background.setCornerRadius(8 * density);
        box.setBackground(background);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(options.color));
        box.addView(progressBar);
        // Null and empty both skip the text, so showDefault's empty message gives a spinner only.
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(options.color);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            messageView.setPadding(0, padding / 2, 0, 0);
            box.addView(messageView);
        }
        setContentView(box);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Zero dim leaves the screen behind unchanged, and the transparent window background
            // leaves only the rounded box drawn.
            getWindow().setDimAmount(0f);
        }
        // cancelable controls dismissal with the back button; outsideCancelable controls taps
        // outside the box.
        setCancelable(options.cancelable);
        setCanceledOnTouchOutside(options.outsideCancelable);
    }
}
