/*
 * Base for dialog button handlers; subclasses have to supply onConfirm, while onCancel does
 * nothing unless overridden.
 */
package lib.common.callback;

import android.app.Dialog;

/**
 * 对话框按钮回调：确定必须处理，取消可选
 */
public abstract class DialogCallback {

    public abstract void onConfirm(Dialog dialog);

    public void onCancel(Dialog dialog) {
    }
}
