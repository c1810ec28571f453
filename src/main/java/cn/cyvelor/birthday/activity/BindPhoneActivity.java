/*
 * Phone binding screen: the user enters an 11-character number, requests a verification code and
 * submits the number with the code. The send button calls presenter.bindPhone and starts a
 * 60-second countdown that keeps the button disabled; submitting calls presenter.loginWithPhone
 * behind a loading indicator. The presenter reports back through DialogView: onShow restores the
 * send button and stops the countdown, and onDismiss shows a toast and closes the screen.
 */
package cn.cyvelor.birthday.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;

import app.presenter.BindPhonePresenter2;
import app.mvp.view.DialogView;

import app.glide.BasePresenter;
import app.util.Logger;

public class BindPhoneActivity  extends BaseActivity implements DialogView, View.OnClickListener {
    public BindPhonePresenter2 presenter;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView sendCodeButton;
    /**
     * Null until the first code request. onShow and onDestroy cancel it so ticks stop updating the
     * button.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void initData() {
        setTitle(R.string.phone);
        setLeftIcon(R.mipmap.ymui_return_icon, this);
        findViewById(R.id.btn_interact).setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_phone);
        super.initTitleBar(savedInstanceState);
        phoneInput = findViewById(R.id.tv_phone);
        codeInput = findViewById(R.id.et_auth);
        sendCodeButton = findViewById(R.id.btn_code);
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new BindPhonePresenter2(this);
        }
        return presenter;
    }

    @Override
    public void onShow() {
        sendCodeButton.setText(R.string.send_auth);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onHide() {
    }

    public final void startCountDown() {
        // The button is disabled before the request goes out, so repeated taps cannot send several
        // codes during the countdown.
        sendCodeButton.setEnabled(false);
        Logger.logInfo("设置不能点击");
        // Runs for 60000 ms, ticking every 1000 ms. The label shows the whole seconds remaining,
        // for example 59000 ms gives "59s"; when time runs out the button text and enabled state
        // are restored.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.send_auth);
                sendCodeButton.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_interact) {
            String phone = phoneInput.getText().toString().trim();
            // The number must be non-empty and exactly 11 characters long; the characters
            // themselves are not checked.
            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.phone_error);
                return;
            }
            if (phone.length()  != 11) {
                showToastRes(R.string.phone_error2);
                return;
            }
            String auth = codeInput.getText().toString().trim();
            // The code only has to be non-empty before submission.
            if (TextUtils.isEmpty(auth)) {
                showToastRes(R.string.auth_error);
                return;
            }
            showDefaultLoading();
            presenter.loginWithPhone(phone, auth);
        } else if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.btn_code) {
            String phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                showToastRes(R.string.phone_error);
                return;
            }
            if (phone.length()  != 11) {
                showToastRes(R.string.phone_error2);
                return;
            }
            // The countdown starts before the presenter sends the code request. If the request
            // fails, onShow can restore the button early.
            startCountDown();
            presenter.bindPhone(phone);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer from updating the button after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss() {
        showToastRes(R.string.message_6);
        finish();
    }
}
