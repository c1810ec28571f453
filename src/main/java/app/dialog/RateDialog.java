/*
 * Rating prompt with two buttons. Praise calls BirthdayUtils.rateApp and scold does nothing extra;
 * both then store the "gotoMarket" flag as true and dismiss.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.glide.AppDialog;
import app.helper.BirthdayUtils;
import app.prefs.PrefsHelper;

import cn.cyvelor.birthday.R;

public class RateDialog extends AppDialog implements View.OnClickListener {

    public RateDialog(Context context) {
        super(context, R.style.ScrollEnableDialog);
        setContentView(R.layout.dialog_rate);

        Window window = getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        //可返回取消，点击外部不取消
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.ratePraiseBtn).setOnClickListener(this);
        findViewById(R.id.rateScoldBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only ratePraiseBtn and rateScoldBtn are registered, so every click here comes from one
        // of them.
        if (v.getId() == R.id.ratePraiseBtn) {
            BirthdayUtils.rateApp(getContext());
        } else {
            v.getId();
        }

        // The flag is saved for either choice, so it records that the prompt was answered, not
        // that the market was opened.
        saveGotoMarketFlag();
        dismiss();
    }

    public void saveGotoMarketFlag() {
        Context context = getContext();
        PrefsHelper.getInstance(context).putBoolean("gotoMarket", true);
    }
}
