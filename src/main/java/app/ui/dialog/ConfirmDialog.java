/*
 * Builds a full-width confirmation dialog from the dialog_confirm layout, with content text, an
 * optional title and cancel and confirm buttons. Both buttons share one click listener that
 * dismisses the dialog first, then reports onCancel or onConfirm to the DialogCallback if one was
 * given. The setters change views that the constructor looked up, so they work only after
 * construction.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.ansen.shape.AnsenTextView;
import com.app.base.R;

import app.glide.LoadingDialog;
import lib.common.callback.DialogCallback;
import app.util.DisplayUtils;

/**
 * 确认对话框，有[取消]和[确定]两个按钮
 */
public class ConfirmDialog extends LoadingDialog {
    /**
     * May be null; button clicks then only dismiss the dialog.
     */
    public DialogCallback listener;

    public TextView titleView;
    public TextView cancelView;
    public AnsenTextView confirmView;
    public View dividerView;
    public TextView contentView;

    /**
     * 询问对话框
     */
    public ConfirmDialog(Context context, @StringRes int resId, DialogCallback listener) {
        // Resolves the string resource and delegates to the String constructor.
        this(context, context.getString(resId), listener);
    }

    /**
     * 询问对话框
     */
    public ConfirmDialog(Context context, String content, DialogCallback listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_confirm);
        this.listener = listener;

        /*
         * 指定对话框Size
         */
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Back presses and taps outside close the dialog, and clickListener does not run for
        // those.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (AnsenTextView) findViewById(R.id.tv_confirm);
        dividerView = findViewById(R.id.view_line);
        // clickListener is a field initializer, which runs right after the super call, so it is
        // already set when attached here.
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    public void setContentColor(int color) {
        // color is a color resource id, not a color value; it is resolved through the context's
        // resources.
        contentView.setTextColor(getContext().getResources().getColor(color));
    }

    public void setContentTextSize(int size) {
        // The value is taken in scaled pixels, as setTextSize(float) defines.
        contentView.setTextSize(size);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Setting a title also makes the title view visible.
        titleView.setVisibility(View.VISIBLE);
    }

    public void hideCancelButton() {
        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        // With the cancel button and divider gone, the confirm button's bottom-left corner is
        // rounded to 12 dp converted to pixels, and resetBackground redraws the shape.
        confirmView.getShape().bottomLeftRadius = DisplayUtils.dpToPx(getContext(), 12);
        confirmView.resetBackground();
    }

    public void setCancelText(@StringRes int resId) {
        cancelView.setText(resId);
    }

    public void setConfirmText(@StringRes int resId) {
        confirmView.setText(resId);
    }

    /**
     * 对话框按钮点击事件
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismiss runs before the callback, so the listener always sees the dialog already
            // dismissed.
            if (v.getId() == R.id.tv_cancel) {
                dismiss();
                if (listener != null) {
                    listener.onCancel(ConfirmDialog.this);
                }
            } else if (v.getId() == R.id.tv_confirm) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(ConfirmDialog.this);
                }
            }
        }
    };
}
