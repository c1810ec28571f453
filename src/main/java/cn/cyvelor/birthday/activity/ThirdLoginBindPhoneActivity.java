/*
 * Binds a phone number to an account after a third-party login, with the User coming from the
 * intent and the login kind from the "thirdType" app-context param. "Send code" checks the number,
 * starts a 60-second countdown on the button and asks the presenter to send a code. Commit checks
 * number and code, sets the phone on the presenter's user and calls updateUser. The presenter
 * calls onShow to reset the button and onUserLoaded when done, which broadcasts the login, starts
 * a pull sync and closes the screen.
 */
package cn.cyvelor.birthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.service.SyncService;

import com.app.base.BaseActivity;
import com.app.module.User;

import app.mvp.view.BindPhoneView;
import app.presenter.BindPhonePresenter;

import app.glide.BasePresenter;
import app.util.Logger;
import app.util.LocalBroadcastUtil;

public class ThirdLoginBindPhoneActivity extends BaseActivity implements BindPhoneView, View.OnClickListener {
    public EditText phoneEdit, codeEdit;
    public TextView sendCodeButton;
    public BindPhonePresenter presenter;
    /**
     * Held so onShow and onDestroy can cancel a countdown that is still running.
     */
    public CountDownTimer cDown = null;

    @Override
    public void initData() {
        setTitle(R.string.phone);
        setLeftIcon(R.mipmap.ic_back, this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_third_login_bind_phone);
        super.initTitleBar(savedInstanceState);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        sendCodeButton = findViewById(R.id.tv_get_code);
        User user = (User) getIntentObject();
        String thirdType = (String) presenter.getAppContext().getParam("thirdType", true);
        // Both a user and a login kind are needed to bind; without them the screen is finished.
        if (user == null || TextUtils.isEmpty(thirdType)) {
            finish();
        }
        presenter.setUserInfo(user, thirdType);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new BindPhonePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onShow() {
        // Resets the button and stops the timer, so a later tick cannot overwrite the restored
        // text.
        sendCodeButton.setText(R.string.send_verify_code);
        sendCodeButton.setEnabled(true);
        if (cDown != null) {
            cDown.cancel();
        }
    }

    public final void onLoginSuccess(User user) {
        showToastRes(R.string.login_success);
        //发送广播刷新数据
        Intent intent = new Intent("action_login_success");
        intent.putExtra("firstRegister", user.isFirstRegister());
        LocalBroadcastUtil.sendIntent(intent);
        // Festival data is cleared only for accounts that existed before this login.
        if (!user.isFirstRegister()) {
            //非第一次注册
            presenter.clearFestival(this);
        }
        // The pull sync starts before finish, so data is fetched for the account that just logged
        // in.
        SyncService.startPullSync(this, false);
        finish();
    }

    @Override
    public void onHide() {

    }

    public final void startCountDown() {
        //设置不能去点击
        sendCodeButton.setEnabled(false);
        Logger.logInfo("设置不能点击");
        //设置时间
        cDown = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.send_verify_code);
                sendCodeButton.setEnabled(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000L + "s");
            }
        };
        cDown.start();
    }

    @Override
    public void onUserLoaded(User user) {
        onLoginSuccess(user);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.no_phone);
                return;
            }
            // Only the trimmed length is checked, so any 11-character entry passes.
            if (phone.length() != 11) {
                showToastRes(R.string.phone_invalid);
                return;
            }
            String code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                showToastRes(R.string.verify_no_code);
                return;
            }
            presenter.getUser2().setPhone(phone);
            presenter.updateUser(code);
        } else if (view.getId() == R.id.view_title_left) {
            finish();
        } else if (view.getId() == R.id.tv_get_code) {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.no_phone);
                return;
            }
            if (phone.length() != 11) {
                showToastRes(R.string.phone_invalid);
                return;
            }
            // The countdown starts before the request; onShow is what restores the button early.
            startCountDown();
            presenter.bindPhone(phone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled on destroy so ticks do not keep updating a view of a finished screen.
        if (cDown != null) {
            cDown.cancel();
            cDown = null;
        }
    }
}
