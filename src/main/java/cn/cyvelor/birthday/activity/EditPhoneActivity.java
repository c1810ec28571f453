/*
 * Changes the account's phone number after a verification code is checked. Both buttons first
 * require a trimmed phone of 11 characters. Sending a code starts a 60-second countdown on the
 * send button and calls sendVerifyCode. The reset button also needs a code and calls changePhone.
 * The presenter reports back through onShow, which re-enables the send button and stops the
 * countdown, and through onPhoneChanged, which shows a confirmation and closes the screen.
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

import app.glide.BasePresenter;
import app.mvp.view.StartView;
import app.presenter.PhonePresenter;
import app.util.Logger;

/**
 * @description 手机绑定
 */
public class EditPhoneActivity extends BaseActivity implements StartView, View.OnClickListener {
    public EditText phoneView;
    public EditText codeView;
    public TextView sendCodeView;
    public PhonePresenter presenter;
    public CountDownTimer countDownTimer;

    @Override
    public void initData() {
        setTitle(R.string.edit_phone);
        setLeftIcon(R.mipmap.ic_back,this);
        findViewById(R.id.resetBtn).setOnClickListener(this);
        // sendCodeView is bound in initTitleBar, so that method must have run before this one.
        sendCodeView.setOnClickListener(this);
    }

    @Override
    public void onPhoneChanged() {
        showToastRes(R.string.phone_change_ok);
        finish();
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_phone);
        super.initTitleBar(savedInstanceState);
        phoneView = findViewById(R.id.phoneView);
        codeView = findViewById(R.id.codeView);
        sendCodeView = findViewById(R.id.sendCodeView);
    }

    @Override
    public BasePresenter createPresenter() {
        if(null==presenter){
            presenter = new PhonePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onShow() {
        sendCodeView.setText(R.string.send_verify_code);
        sendCodeView.setEnabled(true);
        // Cancelling stops a pending tick from overwriting the restored label.
        if(null!=countDownTimer) countDownTimer.cancel();
    }

    @Override
    public void onHide() {

    }

    public final void startCountDown(){
        sendCodeView.setEnabled(false);
        Logger.logInfo("设置不能点击");
        // Ticks every second for 60 seconds. The label shows whole seconds left by integer
        // division, so 42500 ms shows 42s.
        countDownTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText(millisUntilFinished / 1000+"s");
            }
            // When time runs out, the button gets its label back and can be pressed again.
            public void onFinish() {
                sendCodeView.setText(R.string.send_verify_code);
                sendCodeView.setEnabled(true);
            }
        }.start();
    }
    @Override
    public void onClick(View v) {
        // This is a plain if, so it does not return after finish, but the id then matches none of
        // the branches below.
        if(v.getId()==R.id.view_title_left) finish();
        if(v.getId()==R.id.resetBtn){
            String phone = phoneView.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showToastRes(R.string.no_phone);
                return;
            }
            // Only the length is checked, so any 11 characters pass.
            if(phone.length()!=11){
                showToastRes(R.string.phone_invalid);
                return;
            }
            String code = codeView.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                showToastRes(R.string.verify_no_code);
                return;
            }
            showDefaultLoading();
            presenter.changePhone(phone,code);
        }else if(v.getId()==R.id.sendCodeView){
            String phone = phoneView.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                showToastRes(R.string.no_phone);
                return;
            }
            if(phone.length()!=11){
                showToastRes(R.string.phone_invalid);
                return;
            }
            // The button is locked before the request goes out, so it can't be tapped again during
            // the countdown.
            startCountDown();
            presenter.sendVerifyCode(phone);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks don't touch views after the screen is destroyed.
        if(null!=countDownTimer){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
