/*
 * Runs start-up work for the main screen: an update check, sending the push token to fetch init
 * data, and, after a login broadcast, a full reload of the user's tags and birthday tags from the
 * server. setContext starts the first two and registers loginReceiver, which onDestroy
 * unregisters, so login events are handled only between those calls. Init results update the auth
 * flag, the image cloud address and, for VIP users, quota values. addDefaultBirthday separately
 * inserts a one-time starter reminder.
 */
package app.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;

import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayTag;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.Tag;
import com.app.dao.module.TagDao;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.BirthdayTagListP;
import com.app.module.protocol.TagListP;
import com.app.module.protocol.bean.Init;
import com.app.module.protocol.bean.Update;

import app.api.ApiFactory;
import app.api.TagApi;
import app.api.ToolsApi;
import app.http.PayCallback;
import app.config.AppConfig2;
import app.db.QueryCallback;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.UpdateView;
import app.prefs.PrefsHelper;
import app.util.LocalBroadcastUtil;
import app.util.Logger;
import app.util.LunarCalendar;
import app.util.ResultCodes;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MainPresenter extends BasePresenter {
    public UpdateView view;

    public TagApi syncService;
    public ToolsApi appService;

    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login-success action is handled. The push token is re-sent only when one is
            // known, and view.onUpdateStart runs before the data sync only for a first
            // registration.
            if (TextUtils.equals(intent.getAction(), "action_login_success")) {
                Logger.logInfo("登陆成功");
                if (!TextUtils.isEmpty(BaseRuntimeData.getInstance().getPushToken())) {
                    registerPushToken(BaseRuntimeData.getInstance().getPushToken());
                }
                if (intent.getBooleanExtra("firstRegister", false)) {
                    view.onUpdateStart();
                }
                syncUserData();
            }
        }
    };

    @Override
    public ActivityView getView() {
        return view;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        Logger.logInfo("MainPresenter onCreate");
        checkUpdate();
        // Unlike the receiver path, the token is sent here without an emptiness check.
        registerPushToken(BaseRuntimeData.getInstance().getPushToken());
        LocalBroadcastUtil.registerReceiverForAction(loginReceiver, "action_login_success");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Login broadcasts are received while the main screen lives.
        if (loginReceiver != null) {
            // Nulling the field after unregistering makes a second onDestroy skip the unregister
            // call.
            LocalBroadcastUtil.unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
    }

    public MainPresenter(UpdateView view) {
        this.view = view;
        appService = ApiFactory.toolsApi();
        syncService = ApiFactory.tagApi();
    }

    //版本更新信息
    public Update latestUpdate;

    public void checkUpdate() {
        // The check is skipped in debug builds and on the Google channel. Otherwise it runs only
        // when the "activity" preference key exists.
        if (AppConfig2.debug) return;
        if (isGoogleChannel()) {
            return;
        }
        if (PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).contains("activity")) {
            appService.checkUpdate(new PayCallback<Update>() {
                @Override
                public void onResult(Update result) {
                    if (handleProtocol(result)) {
                        if (result.isSuccess()) {
                            if (result.isHasNewVersion()) {
                                latestUpdate = result;
                                // Only a newer version reaches the view and latestUpdate; a
                                // successful response without one is silent.
                                view.onUpdate(result);
                            }
                        } else {
                            view.showToast(result.getErrorReason());
                        }
                    }
                }
            });

        }
    }

    public Update getLatestUpdate() {
        return latestUpdate;
    }

    public void registerPushToken(String pushToken) {
        appService.getInit(pushToken, new PayCallback<Init>() {
            @Override
            public void onResult(Init result) {
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        // auth is stored on every successful init. VIP info and the sms and
                        // birthday counts are written only when isVip() is true at the moment the
                        // response arrives.
                        putBoolean("auth", result.isAuth());
                        // An empty image address keeps the existing imageCloudUrl.
                        if (!TextUtils.isEmpty(result.getImageCloudAddress())) {
                            getAppConfig().imageCloudUrl = result.getImageCloudAddress();
                        }
                        if (isVip()) {
                            BaseRuntimeData.getInstance().setVipInfo(result.getVipLevel(), result.getVipExpireAt());
                            putInt("smsCount", result.getSmsCount());
                            putInt("birthdayCount", result.getBirthdayCount());
                        }
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    /**
     * 首次安装APP增加一条接下来要做什么的提醒
     */
    public void addDefaultBirthday(Context context) {
        // The "first" flag defaults to true and is set to false before inserting, so the starter
        // reminder is attempted at most once per install, even if create fails.
        if (!PrefsHelper.getInstance(context).getBoolean("first", true)) {
            return;
        }
        PrefsHelper.getInstance(context).putBoolean("first", false);
        LunarCalendar lunarCalendar = new LunarCalendar();
        // This value plus one is passed as the year to setLunarBirthday below, with month 1 and
        // day 1.
        int year = lunarCalendar.get(801);

        BirthdayDM birthdayDM = new BirthdayDM();
        birthdayDM.setName(context.getString(R.string.default_birthday_title));
        birthdayDM.setTitle(context.getString(R.string.default_birthday_title));
        birthdayDM.setRemind("0,1,3,7");//多提醒几天
        birthdayDM.setRemindHour(9);
        birthdayDM.setRemindMinute(0);
        birthdayDM.setUserId("");
        birthdayDM.setOpt(ResultCodes.unset);
        birthdayDM.setCalenderType(1);
        birthdayDM.setType(2);
        birthdayDM.setRelationShip("festival");
        birthdayDM.setCreateTime(System.currentTimeMillis());
        birthdayDM.setRepeatNumber(1);
        birthdayDM.setRepeatRemind(true);
        birthdayDM.setRepeatUnit("year");
        birthdayDM.setLunarBirthday(year + 1, 1, 1);//这一天开始提醒
        boolean result = birthdayDM.create();
        Logger.logInfo("插入数据库结果:" + result);
    }

    public void syncUserData() {
        // Each sync deletes the current user's local rows before sending its request. If the
        // request fails, those local rows stay empty until the next sync.
        syncTags();
        syncBirthdayTags();
    }

    public final void syncBirthdayTags() {
//        清空本地的记录
        BirthdayTag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(BirthdayTagDao.Properties.UserId.eq(getCurrentUser().getId()));
            }
        });
        syncService.getBirthdayTags(new PayCallback<BirthdayTagListP>() {
            @Override
            public void onResult(BirthdayTagListP result) {
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        if (result.getList() != null && result.getList().size() > 0) {
                            List<BirthdayTag> list = result.getList();
                            for (int i = 0; i < list.size(); i++) {
                                // Server rows are created one by one as returned; an empty or
                                // missing list leaves this user's rows cleared.
                                list.get(i).create();
                            }
                        } else {
                            Logger.logInfo("当前用户没有生日标签");
                        }
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }

    public final void syncTags() {
//        清空本地的记录
        Tag.dbOperator().delete(new QueryCallback() {
            @Override
            public void apply(QueryBuilder qb) {
                qb.where(TagDao.Properties.UserId.eq(getCurrentUser().getId()));
            }
        });

        syncService.getTags(new PayCallback<TagListP>() {
            @Override
            public void onResult(TagListP result) {
                if (handleProtocol(result)) {
                    if (result.isSuccess()) {
                        if (result.getList() != null && result.getList().size() > 0) {
                            List<Tag> list = result.getList();
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).create();
                            }
                        } else {
                            Logger.logInfo("当前用户没有标签");
                        }
                    } else {
                        view.showToast(result.getErrorReason());
                    }
                }
            }
        });
    }
}
