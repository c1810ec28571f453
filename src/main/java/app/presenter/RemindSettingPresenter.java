/*
 * Edits the user's advance reminder settings, a date string plus hour and minute, and sends them
 * to the server. The constructor copies the current user's values, and the setters change only
 * these copies. saveRemind then submits the copies through the user API and reports the reply to
 * the view.
 */
package app.presenter;

import android.text.TextUtils;

import app.mvp.view.ResetView;

import cn.cyvelor.birthday.R;

import app.api.ApiFactory;
import app.api.UserApi;
import app.http.PayCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.util.Logger;

import com.app.module.protocol.bean.BaseUser;

/**
 * 设置提前提醒时间页面控制器
 */

public class RemindSettingPresenter extends BasePresenter {

    public ResetView view;

    public UserApi api;

    public String remindDate;

    public int remindHour;

    public int remindMinute;

    @Override
    public ActivityView getView() {
        return view;
    }

    public RemindSettingPresenter(ResetView remindSetView) {
        this.view = remindSetView;
        this.api = ApiFactory.userApi();
        remindDate=getCurrentUser().getRemindDate();
        remindHour=getCurrentUser().getRemindHour();
        remindMinute=getCurrentUser().getRemindMinute();
    }

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String dateString){this.remindDate=dateString;}

    public int getRemindHour() {
        return remindHour;
    }

    public void setRemindHour(int hour) {
        this.remindHour = hour;
    }

    public int getRemindMinute() {
        return remindMinute;
    }

    public void setRemindMinute(int minute) {
        this.remindMinute = minute;
    }

    ////////请求处理////////////

    /**
     * 保存设置到服务器
     */
    public void saveRemind(){
        Logger.logInfo("remindDate:"+remindDate);
        // The request is blocked only when remindDate is non-empty and both hour and minute are
        // negative. For example, a non-empty date with hour -1 and minute -1 shows the toast,
        // while an empty remindDate is always sent.
        if(!TextUtils.isEmpty(remindDate)&&remindHour<0&&remindMinute<0){
            view.showToastRes(R.string.should_be_saved);
            return;
        }
        view.showDefaultLoading();
        api.getUserList(remindDate, remindHour, remindMinute, new PayCallback<BaseUser>() {
            @Override
            public void onResult(final BaseUser request) {
                // finishSafely runs for every response. On success the server's message is shown
                // and onReset is called; the presenter's fields and the current user's values are
                // not changed here.
                view.finishSafely();
                if(handleProtocol(request)) {
                    if (request.isSuccess()) {
                        view.showToast(request.getErrorReason());
                        view.onReset();
                    } else {
                        view.showToast(request.getErrorReason());
                    }
                }
            }
        });
    }

}
