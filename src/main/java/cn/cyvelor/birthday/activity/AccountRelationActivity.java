/*
 * Shows and changes the links between the signed-in account and a phone number, QQ and WeChat.
 * refreshBindingState reads the current user from BirthdayPresenter and sets each row's text and
 * selected state. It runs on every onResume and after each save or verify callback. For each row,
 * onClick sends a logged-out user to LoginActivity, starts linking when the stored value is empty,
 * and otherwise asks to unlink or opens phone editing. QQ and WeChat tokens come back through
 * showText and onLoginSuccess and go to saveBirthday. Unlinking ends in onDeleted, which restarts
 * MainActivity.
 */
package cn.cyvelor.birthday.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ansen.shape.AnsenTextView;
import com.app.base.BaseActivity;
import com.app.module.User;

import app.presenter.BirthdayPresenter;
import app.presenter.QQLoginPresenter;
import app.presenter.WeChatPresenter;
import app.mvp.view.ContactView;
import app.mvp.view.UserBindView;
import app.mvp.view.WeChatView;
import cn.cyvelor.birthday.R;
import lib.common.callback.DialogCallback;
import app.ui.dialog.ConfirmDialog;
import app.glide.BasePresenter;
import app.util.LocalBroadcastUtil;

/**
 * 帐号与第三方账号关联
 */

public class AccountRelationActivity extends BaseActivity implements View.OnClickListener,
        UserBindView, WeChatView, ContactView {


    public TextView phoneText;
    public AnsenTextView phoneBindView;
    public AnsenTextView weixinBindView;
    public AnsenTextView qqBindView;

    /**
     * Stays null until the first QQ link attempt, so onActivityResult forwards results only once
     * it exists.
     */
    public QQLoginPresenter qqLoginHelper;

    /**
     * Fetched from WeChatPresenter.getInstance with the application context each time
     * createPresenter runs.
     */
    public WeChatPresenter weixinLoginHelper;

    public BirthdayPresenter birthdayPresenter;


    /**
     * Every presenter call in this class goes through here. It returns null until createPresenter
     * has run.
     */
    private BirthdayPresenter getPresenter() {
        return birthdayPresenter;
    }


    @Override
    public void initData() {
        setTitle(R.string.title_association_account);
        setLeftIcon(R.drawable.ic_back, this);
        findViewById(R.id.logout).setOnClickListener(this);

        findViewById(R.id.qq).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.phone).setOnClickListener(this);
    }


    @Override
    public void initTitleBar(Bundle view) {
        // The layout must be set before super.initTitleBar and the view lookups that follow.
        setContentView(R.layout.activity_account_relation);
        super.initTitleBar(view);
        phoneText = findViewById(R.id.phone_text);
        phoneBindView = findViewById(R.id.phone_symbol);
        weixinBindView = findViewById(R.id.weixin_symbol);
        qqBindView = findViewById(R.id.qq_symbol);
    }

    @Override
    public BasePresenter createPresenter() {
        weixinLoginHelper = WeChatPresenter.getInstance(getApplicationContext());
        if (birthdayPresenter == null) {
            birthdayPresenter = new BirthdayPresenter(this);
        }
        return birthdayPresenter;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here means that on return from LoginActivity, BindPhoneActivity or
        // EditPhoneActivity the screen shows the current links.
        refreshBindingState();
    }


    /**
     * getCurrentUser must not return null, even when logged out, because its fields are read
     * whatever the login state.
     */
    public final void refreshBindingState() {
        User user = getPresenter().getCurrentUser();

        if (getPresenter().isLoggedIn()) {
            findViewById(R.id.unbind_qq).setVisibility(View.VISIBLE);
            findViewById(R.id.logout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.unbind_qq).setVisibility(View.GONE);
            findViewById(R.id.logout).setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE, so the empty phone label keeps its space in the row.
        if (TextUtils.isEmpty(user.getPhone())) {
            phoneText.setVisibility(View.INVISIBLE);
        } else {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(user.getPhone());
        }

        // 手机号绑定状态
        phoneBindView.setSelected(!TextUtils.isEmpty(user.getPhone()), true);

        // QQ关联状态
        qqBindView.setSelected(!TextUtils.isEmpty(user.getQqToken()), true);

        // 微信关联状态
        weixinBindView.setSelected(!TextUtils.isEmpty(user.getWeixinToken()), true);
    }


    @Override
    public void onUserInfoLoaded(User user) {

    }


    @Override
    public void onUserBound(User user) {

    }

    @Override
    public void onVerified(String key) {
        // The verified key is not used; the screen only confirms and redraws.
        showToastRes(R.string.save_succeed);
        refreshBindingState();
    }


    public final void confirmUnbindQq() {
        // Nothing happens unless the dialog is confirmed; only then is the presenter's logout
        // called.
        new ConfirmDialog(this, getString(R.string.ask_unbind_qq_last), new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                getPresenter().logout();
            }
        }).show();
    }

    public final void confirmUnbindPlatform(final String type) {
        new ConfirmDialog(this, getString(R.string.ask_unbind), new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // The loading indicator is shown before the removal request. type is "qq" or
                // "weixin", as passed from onClick.
                showDefaultLoading();
                getPresenter().removeBirthday(type);
            }
        }).show();
    }

    @Override
    public void onActivityResult(int req, int r, @Nullable Intent data) {
        super.onActivityResult(req, r, data);
        // The QQ login result comes back as an activity result, so it is forwarded to the helper
        // that started it.
        if (qqLoginHelper != null) {
            qqLoginHelper.onActivityResult(req, r, data);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.qq) {

            // All three rows check in this order: login first, then whether a link exists, then
            // link or unlink.
            if (!getPresenter().isLoggedIn()) {
                openActivity(LoginActivity.class);
            } else if (TextUtils.isEmpty(getPresenter().getCurrentUser().getQqToken())) {

                if (qqLoginHelper == null) {
                    qqLoginHelper = new QQLoginPresenter(this, this);
                }

                // The loading indicator is shown before the QQ flow starts. Its token returns
                // through showText.
                showDefaultLoading();
                qqLoginHelper.bindQQ();

            } else {
                confirmUnbindPlatform("qq");
            }

        } else if (v.getId() == R.id.weixin) {

            if (!getPresenter().isLoggedIn()) {
                openActivity(LoginActivity.class);
            }else if (TextUtils.isEmpty(getPresenter().getCurrentUser().getWeixinToken())) {
                showDefaultLoading();
                // Hands this activity to the shared WeChat helper; a successful WeChat login comes
                // back through onLoginSuccess.
                weixinLoginHelper.attachBindView(this);
            } else {
                confirmUnbindPlatform("weixin");
            }

        }else if (v.getId() == R.id.logout) {
            confirmUnbindQq();

        } else if (v.getId() == R.id.phone) {

            if (!getPresenter().isLoggedIn()) {
                openActivity(LoginActivity.class);
            } else if (TextUtils.isEmpty(getPresenter().getCurrentUser().getPhone())) {
                openActivity(BindPhoneActivity.class);
            } else {
                openActivity(EditPhoneActivity.class);
            }

        }
    }


    @Override
    public void onLoginSuccess(String token, String extra) {
        // WeChat passes its extra value as the third argument, while the QQ path below passes an
        // empty string.
        getPresenter().saveBirthday("weixin", token, extra);
    }

    @Override
    public void showText(String token) {
        getPresenter().saveBirthday("qq", token, "");
    }


    @Override
    public void onDeleted() {
        showToastRes(R.string.unbind_success);
        // A local broadcast goes out first, then MainActivity opens with FLAG_ACTIVITY_CLEAR_TASK,
        // which clears the existing back stack.
        LocalBroadcastUtil.sendAction("action_sync_finished");
        openActivityForResult(MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void onSaved(String type) {
        showToastRes(R.string.bind_success);
        refreshBindingState();

        if (TextUtils.equals(type, "qq")) {

        } else if (TextUtils.equals(type, "weixin")) {

        }
    }
}
