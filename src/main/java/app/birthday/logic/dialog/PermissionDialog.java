package app.birthday.logic.dialog;

import android.content.Context;

import app.dialog.ConfirmDialog;

/**
 * Asks for the permissions the app needs at start (storage and phone state); confirming lets the
 * caller request them.
 */
public class PermissionDialog extends ConfirmDialog {

    public PermissionDialog(Context context) {
        super(context);
        setMessage("为了保存头像、相册图片和正常提醒，生日提醒需要获取存储和手机状态权限，请在接下来的提示中允许。");
    }
}
