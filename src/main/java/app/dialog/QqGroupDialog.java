/*
 * Dialog showing a group number after a label from a string resource. Its button copies the same
 * digits to the clipboard and confirms with a toast. Back or an outside tap closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.glide.AppDialog;
import app.util.AppUtils;

import cn.cyvelor.birthday.R;

public class QqGroupDialog extends AppDialog {

    public QqGroupDialog(@NonNull Context context) {
        super(context, R.style.ScrollEnableDialog);
        setContentView(R.layout.dialog_qq_group);

        Window window = getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //设置点击外部取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView groupNumView = findViewById(R.id.groupNumView);
        // The shown label and the copied value use the same literal digits, so changing one needs
        // the other changed too.
        groupNumView.setText(context.getString(R.string.string_qq_group) + "123456789");

        findViewById(R.id.copyGroupNumView).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.copyGroupNumView) {
               // Copies only the digits, without the label, and the dialog stays open after
               // copying.
               AppUtils.copyToClipboard(getContext(), "123456789");
                showToastRes(R.string.string_copy_success);
            }
        }
    };
}
