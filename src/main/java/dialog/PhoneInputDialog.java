/*
 * Builds a full-width dialog with a phone field and two buttons. Cancel dismisses it. Confirm
 * passes the trimmed text to the listener but leaves the dialog open, so the listener decides when
 * to close it.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.cyvelor.birthday.R;

import app.glide.LoadingDialog;

/**
 * 输入手机号的对话框，有[取消]和[确定]两个按钮；确定时把输入的号码交给监听器
 */
public class PhoneInputDialog extends LoadingDialog {

    public interface OnInputListener {
        void onInput(String number);
    }

    /**
     * Read at click time, so a listener assigned after construction takes effect.
     */
    public OnInputListener listener;
    public EditText phoneEdit;

    public PhoneInputDialog(Context context, OnInputListener listener) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_phone_input);
        this.listener = listener;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Stretches the window to the full screen width while its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        phoneEdit = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, confirm does nothing at all.
                if (PhoneInputDialog.this.listener != null) {
                    // Leading and trailing spaces are removed; an empty field yields an empty
                    // string, not null.
                    PhoneInputDialog.this.listener.onInput(phoneEdit.getText().toString().trim());
                }
            }
        });
    }
}
