/*
 * Full-screen, non-cancelable dialog showing a welcome title and a policy text. In that text, the
 * first 《…》 pair opens the user agreement page and the last 《…》 pair opens the privacy policy
 * page. Both links are colored main_CTA, drawn without underline, and go through openWebUrl, which
 * launches WebviewActivity on a fixed base address plus a page path. The confirm and cancel
 * buttons dismiss and then call the ConfirmCallback given to setCallback. Other setters change the
 * policy text, title and button labels after construction.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.glide.AppDialog;
import app.util.Logger;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.module.WebForm;

import com.lihang.ShadowLayout;

public class PrivacyDialog extends AppDialog {

    /**
     * Kept for openWebUrl, which starts the web page from this activity.
     */
    public Activity activity;

    public ConfirmCallback callback;

    public TextView contentView;
    public TextView policyView;
    public ShadowLayout shadowLayout;

    public PrivacyDialog(@NonNull Activity activity) {
        this(activity, R.style.ScrollEnableDialog);
    }

    public PrivacyDialog(@NonNull Activity activity, int themeId) {
        super(activity, themeId);
        this.activity = activity;
        setContentView(R.layout.dialog_policy);

        Window window = getWindow();
        WindowManager.LayoutParams lp =window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        //不可取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        contentView = findViewById(R.id.welcomeTitleView);
        contentView.setText("欢迎使用" + activity.getString(R.string.app_name));

        shadowLayout = findViewById(R.id.shadowLayout);
        policyView = findViewById(R.id.policyView);

        SpannableString sb = new SpannableString(getContext().getString(R.string.string_what_before_you_use));
        // The first 《 through the first 》 marks the user agreement. The end is indexOf("》") + 1
        // because setSpan's end is exclusive, so for A《B》C《D》 the span is 1 to 4 and covers 《B》.
        // The string must contain both marks, since a -1 from indexOf makes setSpan throw.
        sb.setSpan(userAgreementSpan, sb.toString().indexOf("《"), sb.toString().indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_CTA)), sb.toString().indexOf("《"), sb.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // lastIndexOf picks the final pair, which is 5 to 8 in A《B》C《D》. With only one pair, both
        // links cover the same range.
        sb.setSpan(privacySpan, sb.toString().lastIndexOf("《"), sb.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_CTA)), sb.toString().lastIndexOf("《"), sb.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (policyView != null) {
            // The LinkMovementMethod is what lets taps on a ClickableSpan reach its onClick.
            policyView.setMovementMethod(LinkMovementMethod.getInstance());
            policyView.setText(sb);
        }

        findViewById(R.id.cancelBtn).setOnClickListener(clickListener);
        findViewById(R.id.confirmBtn).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.confirmBtn) {
                // Either button dismisses first and then notifies the callback. With no callback
                // set, the dialog still closes.
                dismiss();
                if (callback != null) {
                    callback.confirm();
                }
            } else if (v.getId() == R.id.cancelBtn) {
                dismiss();
                if (callback != null) {
                    callback.cancel();
                }
            }
        }
    };

    public interface ConfirmCallback {
        void confirm();
        void cancel();
    }

    /**
     * Both links turn underlining off; their color comes from the separate ForegroundColorSpan.
     */
    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openWebUrl("/useragreement.html");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openWebUrl("/privacypolicytwo.html");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    };

    public void openWebUrl(String subUrl) {
        Logger.logInfo("openWebUrl activity:" + activity);
        // Returns without navigating when no activity is held.
        if (activity == null) {
            return;
        }

        WebForm form = new WebForm("https://www.site.example/app" + subUrl);

        Intent intent = new Intent(activity, WebviewActivity.class);
        Bundle bundle = new Bundle();
        // The WebForm goes to WebviewActivity as a Serializable under the "param" key.
        bundle.putSerializable("param", form);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Links only the last 《…》 pair to the privacy page. The user agreement link set in the
     * constructor goes away with the old text. The new text must contain 《 and 》 for the same
     * reason as in the constructor.
     */
    public void setPolicyText(String text) {
        SpannableString sb = new SpannableString(text);
        sb.setSpan(privacySpan, sb.toString().lastIndexOf("《"), sb.toString().lastIndexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.main_CTA)), sb.toString().lastIndexOf("《"), sb.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (policyView != null) {
            policyView.setMovementMethod(LinkMovementMethod.getInstance());
            policyView.setText(sb);
        }
    }

    /**
     * Replaces the welcome title with the content rendered as HTML.
     */
    public void setContentHtml(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * resId is a string resource id.
     */
    public void setCancelText(int resId) {
        TextView tv = findViewById(R.id.cancelBtn);
        tv.setText(resId);
    }

    public void setConfirmText(int resId) {
        TextView tv = findViewById(R.id.confirmBtn);
        tv.setText(resId);
    }

    public ShadowLayout getShadowLayout() {
        return shadowLayout;
    }
}
