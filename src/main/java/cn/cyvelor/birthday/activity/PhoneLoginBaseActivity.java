/*
 * Base for login screens: an agreement checkbox and linked agreement text that gate login actions.
 * The checkbox state is stored through the presenter under "login_agreement_check", and isAgreed
 * always reads that stored value. A subclass sets pendingActionType before calling
 * showAgreementDialog. Confirming the dialog runs resumePendingClick, which stores agreement and
 * replays the click on the matching button. initTitleBar restores the checkbox from storage, and
 * initData builds two tappable spans from the first and last 《…》 pair in the tip string.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.module.WebForm;

import com.app.base.BaseActivity;

import app.dialog.PrivacyDialog;

public abstract class PhoneLoginBaseActivity extends BaseActivity {
    public TextView agreementTextView;

    public ImageView agreementCheck;

    /**
     * 0 or less means nothing is pending; 1 is login, 2 send code, 3 WeChat and 5 QQ, matching the
     * branches in resumePendingClick.
     */
    public int pendingActionType;

    public View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.agreement_check_view) {
                agreementCheck.setSelected(!agreementCheck.isSelected());
                // The new state is stored at once, because isAgreed reads storage rather than the
                // view.
                createPresenter().putBoolean("login_agreement_check", agreementCheck.isSelected());
            }
        }
    };

    public ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            openActivityWithForm(WebviewActivity.class,
                    new WebForm(createPresenter().getAppContext()
                            .buildUrl("/useragreement.html")));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.purple_200));
            // Draws the link in the theme colour with no underline; the ForegroundColorSpan set in
            // initData colours the same range.
            ds.setUnderlineText(false);
        }
    };

    public ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            openActivityWithForm(WebviewActivity.class,
                    new WebForm(createPresenter().getAppContext()
                            .buildUrl("/privacypolicytwo.html")));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.purple_200));
            ds.setUnderlineText(false);
        }
    };

    public final void resumePendingClick(Activity activity) {
        if (pendingActionType <= 0) {
            return;
        }
        // The flag must be stored before performClick: the replayed click checks isAgreed and
        // would otherwise open the dialog again.
        createPresenter().putBoolean("login_agreement_check", true);
        agreementCheck.setSelected(true);
        if (pendingActionType == 1) {
            findViewById(R.id.login_btn).performClick();
        } else if (pendingActionType == 2) {
            findViewById(R.id.send_code_edit_view).performClick();
        } else if (pendingActionType == 3) {
            findViewById(R.id.wechat_login_btn).performClick();
        } else if (pendingActionType == 5) {
            findViewById(R.id.qq_login_btn).performClick();
        }
    }

    public void showAgreementDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setCallback(new PrivacyDialog.ConfirmCallback() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                resumePendingClick(PhoneLoginBaseActivity.this);
            }

        });
        dialog.show();
    }

    @Override
    public void initData() {
        SpannableString spanString = new SpannableString(getString(R.string.agreement_third_login_tip));
        // Each span covers a title including both brackets, e.g. in 同意《A》和《B》 the first pair gives
        // 2..5 and the last pair gives 6..9; with a single pair, both spans cover the same range.
        spanString.setSpan(userAgreementSpan, spanString.toString().indexOf("《"), spanString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple_200)), spanString.toString().indexOf("《"), spanString.toString().indexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(privacyPolicySpan, spanString.toString().lastIndexOf("《"), spanString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple_200)), spanString.toString().lastIndexOf("《"), spanString.toString().lastIndexOf("》") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(spanString);
        setViewClickListener(R.id.agreement_check_view, agreementClickListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        super.initTitleBar(savedInstanceState);
        // Calling createPresenter here lets a subclass's presenters exist before its own
        // initTitleBar continues after super.
        setViewSelected(R.id.agreement_check_view, createPresenter().getBoolean("login_agreement_check"));
        this.agreementTextView = findViewById(R.id.agreement_view);
        this.agreementCheck = findViewById(R.id.agreement_check_view);


    }

    public boolean isAgreed() {
        return createPresenter().getBoolean("login_agreement_check");
    }
}
