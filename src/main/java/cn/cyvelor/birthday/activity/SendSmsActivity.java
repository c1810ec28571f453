/*
 * Lets the user compose a birthday SMS and send it either through the phone's own messaging app or
 * as a scheduled, paid message handled by SmsSendPresenter. The intent object decides the mode: a
 * single BirthdayDM gives one-recipient mode, and without one the list cached under "selectList"
 * by SmsGroupSendActivity gives group mode. createPresenter must run before initTitleBar, which
 * reads presenter, builds the views and registers the payment receiver. initData then attaches
 * click and switch listeners to those views. Edits are copied into presenter.getSms(), and sending
 * goes through showSignDialog to presenter.sendSms(), after which onSmsEmpty closes the page with
 * RESULT_OK.
 */
package cn.cyvelor.birthday.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyvelor.birthday.R;

import com.app.base.BaseActivity;
import com.app.dao.module.BirthdayDM;
import com.app.module.User;
import com.app.module.protocol.bean.MySms;
import com.app.module.protocol.bean.SmsContent;
import com.kyleduo.switchbutton.SwitchButton;

import app.dialog.ListDialog;
import app.dialog.TimePickerDialog;
import app.helper.BirthdayUtils;
import app.mvp.view.SmsDetailView;
import app.presenter.SmsSendPresenter;
import app.presenter.WeChatPresenter;

import app.glide.BasePresenter;
import app.ui.dialog.ConfirmDialog;
import app.util.LocalBroadcastUtil;
import app.util.Logger;
import app.util.misc.DateUtil;

import lib.common.callback.DialogCallback;

import java.util.Arrays;
import java.util.List;

/**
 * 单个用户发短信，以及批量定向发短信
 */
public class SendSmsActivity extends BaseActivity implements SmsDetailView,
        View.OnClickListener, ListDialog.ItemSelectListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Assigned in initTitleBar and refilled by refreshReceiverNames with the comma-joined names of
     * presenter.getBirthdays().
     */
    public TextView receiverNamesText;
    public TextView remindDayText;
    public TextView remindTimeText;
    /**
     * Checked means a scheduled reminder SMS; unchecked means btn_send hands the text to the
     * system messaging app.
     */
    public SwitchButton enableSwitch;
    public SwitchButton containNameSwitch;
    public EditText contentEdit;
    public EditText signatureEdit;
    /**
     * Shows presenter.getSmsCount() followed by the "can be used" label; payResultReceiver
     * rewrites it after a successful payment.
     */
    public TextView balanceText;

    // 微信分享工具类
    public WeChatPresenter smsManager;

    public SmsSendPresenter presenter;


    /**
     * Depends on views assigned in initTitleBar; containNameSwitch in particular is only set
     * there.
     */
    @Override
    public void initData() {
        setTitle(R.string.send_sms);
        setLeftIcon(R.drawable.ic_back, this);
        this.findViewById(R.id.set_date).setOnClickListener(this);
        this.findViewById(R.id.set_time).setOnClickListener(this);
        this.findViewById(R.id.input_content).setOnClickListener(this);
        this.findViewById(R.id.btn_share).setOnClickListener(this);
        this.findViewById(R.id.btn_send).setOnClickListener(this);
        setViewClickListener(R.id.tv_sms_list, this);
        if (enableSwitch != null) {
            enableSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }
        containNameSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void initTitleBar(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_send_sms);
        super.initTitleBar(savedInstanceState);

        // Read before the views are bound; its name pre-fills the signature field below.
        User user = presenter.getCurrentUser();

        enableSwitch = findViewById(R.id.switch_button);
        // Both switches start checked without firing a listener, and no listener is attached yet
        // anyway.
        enableSwitch.setCheckedNoEvent(true);
        containNameSwitch = findViewById(R.id.switch_btn_container);
        containNameSwitch.setCheckedNoEvent(true);

        remindDayText = findViewById(R.id.remind_date_day);
        remindTimeText = findViewById(R.id.remind_time_text);
        receiverNamesText = findViewById(R.id.receiver_text);
        contentEdit = findViewById(R.id.edit_content);
        signatureEdit = findViewById(R.id.edit_signature);

        balanceText = findViewById(R.id.tv_sms_num);

        setViewSelected(R.id.tv_sms_list, true);
        balanceText.setText(presenter.getSmsCount() + getString(R.string.can_be_used));

        signatureEdit.setText(user.getName());

        // A BirthdayDM extra selects single mode, and setSendEnabled(false) marks it; otherwise
        // the group list is taken from the app context.
        BirthdayDM birthday = (BirthdayDM) getIntentObject();
        if (null != birthday) {
            presenter.getBirthdays().add(birthday);
            presenter.setSendEnabled(false);
        } else {
            List<BirthdayDM> birthdays = (List<BirthdayDM>) presenter.getAppContext().getParam("selectList", true);
            presenter.getBirthdays().addAll(birthdays);
        }

        refreshReceiverNames();

        // Group mode hides the message-list entry and requests SMS data with "0"; single mode
        // shows it and requests by the recipient's server id.
        if (presenter.isSendEnabled()) {
            setViewVisibility(R.id.tv_sms_list, View.GONE);
            presenter.requestSms("0");
        } else {
            setTextOfView(R.id.tv_sms_list, getString(R.string.message_list));
            setViewVisibility(R.id.tv_sms_list, View.VISIBLE);
            presenter.requestSms(birthday.getServerId());
        }
        // Paired with the unregister in onDestroy.
        LocalBroadcastUtil.registerReceiverForAction(payResultReceiver, "action_pay_result");
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new SmsSendPresenter(this);
        }

        smsManager = WeChatPresenter.getInstance(getApplicationContext());

        return presenter;
    }

    /**
     * 刷新短信内容
     *
     * @param sms 短信内容
     */
    @Override
    public void onSmsLoaded(MySms sms) {
        // Fills the editor with the content returned by presenter.requestSms.
        this.contentEdit.setText(sms.getContent());

        // The unsent count is added to the label, so a count of 3 shows "message list(3)" and zero
        // shows the plain label.
        if (sms.getUnsendCount() > 0) {
            setTextOfView(R.id.tv_sms_list, getString(R.string.message_list) + "("
                    + sms.getUnsendCount() + ")");
        } else {
            setTextOfView(R.id.tv_sms_list, getString(R.string.message_list));
        }
    }

    /**
     * 延迟关闭页面并返回成功结果
     */
    @Override
    public void onSmsEmpty() {
        // Waits 500 ms before closing, then returns RESULT_OK; SmsGroupSendActivity finishes
        // itself when request 104 comes back with that result.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(Activity.RESULT_OK);

                SendSmsActivity.this.finish();
            }
        }, 500);
    }

    /**
     * 显示包含称谓和落款署名的短信内容，确认后发送
     */
    public final void showSignDialog() {
        // Builds the preview from the stored sms, which btn_send has just updated with the edited
        // content and signature.
        MySms sms = presenter.getSms();
        String content = "";
        // In group mode the greeting is a placeholder for each recipient's name; in single mode it
        // is the first birthday's name.
        if (presenter.isSendEnabled()) {
            if (sms.isContainName()) {
                content += "XXX(发送时接收者名字替代),";
            }
        } else {
            if (sms.isContainName() && 0 < presenter.getBirthdays().size()) {
                BirthdayDM birthday = presenter.getBirthdays().get(0);
                content += birthday.getName() + ",";
            }
        }

        // For name "Li", content "Happy birthday" and signature "Wang", the preview reads
        // "Li,Happy birthday -Wang".
        content += sms.getContent();

        if (!TextUtils.isEmpty(sms.getSignature())) {
            content += " -" + sms.getSignature();
        }

        // 显示二次确认对话框
        ConfirmDialog confirmDialog = new ConfirmDialog(this, content,
                new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The send happens only on confirmation; closing the dialog sends nothing.
                        presenter.sendSms();
                    }
                });
        confirmDialog.setTitle(getString(R.string.send_sms_confirm));
        confirmDialog.setContentTextSize(14);
        confirmDialog.setContentColor(R.color.label_color);
        confirmDialog.show();
    }

    // 开关状态改变监听器
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Shared by both switches and told apart by view id.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.switch_button) { // 开关按钮
                // Without WeChat installed, the switch is turned back off silently and a toast
                // explains why, so the options stay hidden.
                if (smsManager.isWeChatInstalled()) {
                    setSendOptionsVisible(isChecked);
                } else {
                    enableSwitch.setCheckedNoEvent(false);
                    showToastRes(R.string.wechat_not_installed);
                }
            } else if (buttonView.getId() == R.id.switch_btn_container) {
                // Only updates the model; showSignDialog reads it when building the greeting.
                presenter.getSms().setContainName(isChecked);
            }
        }
    };

    /**
     * 设置提醒日期、提醒时间和称谓等选项是否可见
     *
     * @param isVisible 选项是否可见
     */
    public final void setSendOptionsVisible(boolean isVisible) {
        // The date, time and greeting rows are shown only for scheduled sending, and the share
        // button only when they are hidden.
        if (isVisible) {
            this.findViewById(R.id.tv_remind_date_title).setVisibility(View.VISIBLE);
            this.findViewById(R.id.set_date).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tv_remind_time_title).setVisibility(View.VISIBLE);
            this.findViewById(R.id.set_time).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tv_contain_name_title).setVisibility(View.VISIBLE);
            this.findViewById(R.id.rl_contain_name).setVisibility(View.VISIBLE);
            this.findViewById(R.id.btn_share).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.tv_remind_date_title).setVisibility(View.GONE);
            this.findViewById(R.id.set_date).setVisibility(View.GONE);
            this.findViewById(R.id.tv_remind_time_title).setVisibility(View.GONE);
            this.findViewById(R.id.set_time).setVisibility(View.GONE);
            this.findViewById(R.id.tv_contain_name_title).setVisibility(View.GONE);
            this.findViewById(R.id.rl_contain_name).setVisibility(View.GONE);
            // Sharing goes through WeChat, so the button appears only if WeChat is installed.
            if (smsManager.isWeChatInstalled()) {
                this.findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新接收者姓名
     */
    public final void refreshReceiverNames() {
        // Null or empty clears the text; otherwise ["A","B","C"] becomes "A,B,C" with no trailing
        // comma.
        List<BirthdayDM> list = presenter.getBirthdays();
        if (null == list || list.isEmpty()) {
            receiverNamesText.setText("");
            return;
        }

        String nameText = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                nameText += list.get(i).getName();
            } else {
                nameText += list.get(i).getName() + ",";
            }
        }

        receiverNamesText.setText(nameText);
    }

    /**
     * Position 0 stores remind day "0" and position 1 stores "1"; any other position updates only
     * the label and keeps the previous day.
     */
    @Override
    public void onItemSelected(int id, String content) {
        remindDayText.setText(content);
        MySms sms = presenter.getSms();
        if (id == 0) { // 当天
            sms.setRemindDay("0");
        } else if (id == 1) {
            sms.setRemindDay("1");
        }
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        // The chosen time goes into the sms; the label joins hour and minute, each passed through
        // DateUtil.formatTwoDigits, with a colon.
        MySms sms = presenter.getSms();
        sms.setHour(hour);
        sms.setMinute(minute);
        remindTimeText.setText(DateUtil.formatTwoDigits(hour) + ":" + DateUtil.formatTwoDigits(minute));
    }

    @Override
    public void onClick(View v) {
        MySms sms = presenter.getSms();

        if (v.getId() == R.id.view_title_left) {
            finish();
        } else if (v.getId() == R.id.set_date) { // 设置提醒日期
            String[] days = getResources().getStringArray(R.array.dates);
            // 提醒日期设置
            ListDialog dialog = new ListDialog(this, this, Arrays.asList(days));
            dialog.show();
        } else if (v.getId() == R.id.set_time) { // 设置提醒时间
            // A remind date must be picked before a time.
            if (TextUtils.isEmpty(sms.getRemindDay())) {
                showToastRes(R.string.please_set_remind_date);
                return;
            }

            TimePickerDialog tpd = new TimePickerDialog(this, this);
            tpd.setTitle(R.string.remind_time_title);
            // 0:00 counts as unset, so the picker is preset only when a time other than 0:00 has
            // been chosen; btn_send rejects 0:00 for the same reason.
            if (sms.getHour() > 0 || sms.getMinute() > 0) {
                tpd.setTime(sms.getHour(), sms.getMinute());
            }
            tpd.show();
        } else if (v.getId() == R.id.input_content) { // 更改短信内容
            openActivity(SelectSmsTypeActivity.class);
        } else if (v.getId() == R.id.btn_share) {
            // Sharing uses the trimmed editor text directly and does not touch the sms model.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToastRes(R.string.please_input_share_content);
                return;
            }

            smsManager.shareText(content);
        } else if (v.getId() == R.id.btn_send) {
            String content = contentEdit.getText().toString().trim();
            String signature = signatureEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToastRes(R.string.please_input_share_content);
                return;
            }

            // Direct sending appends " -signature" to the text and passes it with
            // presenter.buildPhones() to BirthdayUtils.sendSms; if there are no phone numbers, it
            // stops without a message.
            if (!enableSwitch.isChecked()) { // 使用系统短信功能直接发送
                if (!TextUtils.isEmpty(signature)) {
                    content += " -" + signature;
                }

                String phone = presenter.buildPhones();
                if (TextUtils.isEmpty(phone)) {
                    return;
                }

                BirthdayUtils.sendSms(this, phone, content);
                return;
            }

            // Scheduled sending needs a remind day and a time other than 0:00.
            if (TextUtils.isEmpty(sms.getRemindDay())) {
                showToastRes(R.string.please_input_remind_day);
                return;
            }

            if (sms.getHour() == 0 && sms.getMinute() == 0) {
                showToastRes(R.string.please_input_remind_time);
                return;
            }

            // Copied into the model only after validation, so showSignDialog previews exactly what
            // will be sent.
            sms.setSignature(signature);
            sms.setContent(content);

            // 没有余额，需要充值
            if (presenter.getSmsCount() <= 0) {
                // A balance of zero or less opens the recharge route instead of the confirmation
                // dialog.
                presenter.getAppContext().getFunctionRouter().openUrl("app://recharge/sms");
                return;
            }

            // 进行确认
            showSignDialog();
        } else if (v.getId() == R.id.tv_sms_list) { // 进入我的短信页面
            // Uses the first birthday's id; this entry is shown only in single mode, where the
            // list has exactly one entry.
            openActivityWithString(MySmsActivity.class,
                    String.valueOf(presenter.getBirthdays().get(0).getId()));
        }
    }

    /**
     * 支付结果监听器
     */
    public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a true "pay_result" refreshes the balance label; false or a missing extra is
            // only logged.
            if (TextUtils.equals(intent.getAction(), "action_pay_result")) {
                boolean result = intent.getBooleanExtra("pay_result", false);
                Logger.logInfo("支付结果:" + result);
                if (result) {
                    balanceText.setText(presenter.getSmsCount() + getString(R.string.can_be_used));
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a repeated onDestroy from unregistering
        // twice.
        if (null != payResultReceiver) {
            LocalBroadcastUtil.unregisterReceiver(payResultReceiver);
            payResultReceiver = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        // Reads the "smsContent" parameter when the page is brought back with a new intent, for
        // example after SelectSmsTypeActivity is opened from input_content. A null value leaves
        // the current text unchanged; otherwise both the editor and the sms model are updated.
        SmsContent smsContent = (SmsContent) presenter.getAppContext().getParam("smsContent", true);
        Logger.logInfo("SendSmsActivity onNewIntent smsContent:" + smsContent);
        if (null != smsContent) {
            contentEdit.setText(smsContent.getContent());
            presenter.getSms().setContent(smsContent.getContent());
        }
    }
}
