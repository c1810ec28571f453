/*
 * Prepares an SMS greeting for a set of birthdays and asks the server to send it. The constructor
 * sets up a default template, and requestSms can replace it with one from the server. Callers fill
 * the list returned by getBirthdays before calling sendSms. sendSms posts the template with a
 * comma list of server ids and stores the returned SMS count in preferences, where getSmsCount
 * reads it back.
 */
package app.presenter;

import android.text.TextUtils;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.MySms;

import app.mvp.view.SmsDetailView;

import cn.cyvelor.birthday.R;

import app.api.ApiFactory;
import app.api.SmsApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送短信
 */
public class SmsSendPresenter extends BasePresenter {

    public SmsApi service;

    public SmsDetailView view;

    public List<BirthdayDM> birthdays;

    //sms template to send
    public MySms sms;

    public boolean sendEnabled = true;

    @Override
    public ActivityView getView() {
        return view;
    }

    public SmsSendPresenter(SmsDetailView view) {
        this.view = view;
        // Default template: remindDay "0", hour 9, name included and a fixed greeting text, used
        // until requestSms succeeds.
        sms = new MySms();
        sms.setRemindDay("0");
        sms.setHour(9);
        sms.setContainName(true);
        sms.setContent("今天是你的生日，深深的祝福送到你的身边。愿你一生快乐，万事顺利烦恼抛开；愿你幸福围绕，亲朋好友常聚身边；愿你财源滚滚，金银钞票用不完；愿你好运不断，笑逐颜开。祝你生日快乐。");
        service = ApiFactory.smsApi();
        birthdays = new ArrayList<>();
    }

    public MySms getSms() {
        return sms;
    }

    public List<BirthdayDM> getBirthdays() {
        // Returns the list itself, so entries a caller adds to it are what buildPhones and
        // buildServerIds read.
        return birthdays;
    }

    public void requestSms(String smsId) {
        view.showDefaultLoading();
        service.getSmsDetail(smsId, new PayCallback<MySms>() {

            @Override
            public void onResult(MySms request) {
                view.finishSafely();
                if (handleProtocol(request)) {
                    if (request.isSuccess()) {
                        sms = request;//当前选择的短信模板
                        // containName is forced on for every loaded template, the same as in the
                        // default template.
                        sms.setContainName(true);
                        view.onSmsLoaded(request);
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    /**
     * Reads the value that sendSms stores under "smsCount" after a successful send.
     */
    public long getSmsCount() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext());
        long count = prefsHelper.getLong("smsCount");
        return count;
    }

    public boolean isSendEnabled() {
        return sendEnabled;
    }

    /**
     * Joins the non-empty phone numbers with ';' and skips blank ones; for example phones "111",
     * "" and "222" give "111;222". An empty list shows a toast and returns "". A list whose phones
     * are all blank also returns "", but without a toast.
     */
    public String buildPhones() {
        String phones = "";
        List<BirthdayDM> items = getBirthdays();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                BirthdayDM birthday = items.get(i);
                if (TextUtils.isEmpty(birthday.getPhone())) {
                    continue;
                }

                if (!phones.isEmpty()) {
                    phones += ";";
                }
                phones += birthday.getPhone();
            }
        } else {
            view.showToastRes(R.string.should_at_least_one_bday);
            return "";
        }
        return phones;
    }


    /**
     * Joins every server id with ',' and no trailing separator, e.g. ids 5 and 7 give "5,7"; empty
     * ids are not skipped. An empty list shows a toast and returns "".
     */
    public String buildServerIds() {
        String ids = "";
        List<BirthdayDM> items = getBirthdays();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                BirthdayDM birthday = items.get(i);
                if (i == items.size() - 1) {
                    ids += birthday.getServerId();
                } else {
                    ids += birthday.getServerId() + ",";
                }
            }
        } else {
            view.showToastRes(R.string.should_at_least_one_bday);
            return "";
        }
        return ids;
    }

    /**
     * 发送短信
     */
    public void sendSms() {
        String hostPhone = buildServerIds();
        // An empty result stops here without a request; for an empty list buildServerIds has
        // already shown its toast.
        if (TextUtils.isEmpty(hostPhone)) {
            return;
        }
        view.showDefaultLoading();
        service.saveSms(sms, hostPhone, new PayCallback<Init>() {

            @Override
            public void onResult(Init request) {
                view.finishSafely();
                if (handleProtocol(request)) {
                    if (request.isSuccess()) {
                        view.showToast(request.getErrorReason());
                        PrefsHelper prefsHelper = PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext());
                        // The count from the reply is stored under the key getSmsCount reads, then
                        // the view is notified through onSmsEmpty.
                        prefsHelper.putLong("smsCount", request.getSmsCount());
                        view.onSmsEmpty();
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }
}
