/*
 * Singleton extension of RuntimeData that adds birthday and reminder data (dateBirth,
 * lunarCalendar, remindDate, remindHour, remindMinute) and keeps them in preferences under their
 * own keys. It keeps its own BaseUser in the user field, which getUser creates lazily.
 * initLoginUser and logout call the base version and then handle the extra fields, while setUser
 * calls the base version in the middle. initTwo also raises a flag once the base second phase has
 * finished.
 */
package com.app.module;

import android.app.Application;

import com.app.module.protocol.bean.BaseUser;

import app.prefs.PrefsHelper;

/**
 * 基础运行数据
 */
public class BaseRuntimeData extends RuntimeData {

    // 创建单例模式
    public static BaseRuntimeData instance;

    /**
     * Created lazily under the class lock; the instance field is public, so it can also be
     * assigned directly.
     */
    public static synchronized BaseRuntimeData getInstance() {
        if (instance == null) {
            instance = new BaseRuntimeData();
        }
        return instance;
    }

    // 用户信息
    public BaseUser user;

    // 设备ID是否已获取：initTwo 初始化网络公共参数（含设备ID dno）后为 true
    public boolean oaidFinish = false;

    public boolean isOaidFinish() {
        return oaidFinish;
    }

    @Override
    public void initTwo(Application context) {
        super.initTwo(context);
        // Set only after super.initTwo returns, that is after initHttp has installed the common
        // parameters including dno; the Umeng setup may still be running on another thread at this
        // point.
        oaidFinish = true;
    }

    /**
     * 初始化登录用户
     */
    @Override
    public void initLoginUser() {
        super.initLoginUser();
        if (isLogin()) {
            // Runs after the base fields are restored; remindHour and remindMinute default to -1,
            // the same value logout resets them to.
            getUser().setDateBirth(PrefsHelper.getInstance(this.context).getLong("dateBirth"));
            getUser().setLunarCalendar(PrefsHelper.getInstance(this.context).getBoolean("lunarCalendar"));
            getUser().setRemindDate(PrefsHelper.getInstance(this.context).getString("remindDate"));
            getUser().setRemindHour(PrefsHelper.getInstance(this.context).getInt("remindHour", -1));
            getUser().setRemindMinute(PrefsHelper.getInstance(this.context).getInt("remindMinute", -1));
        }
    }

    /**
     * 注销
     * @param sid 会话ID
     */
    @Override
    public void logout(String sid) {
        // These reset only the in-memory values; super.logout then stores the base fields through
        // RuntimeData.setUser(User), because setUser(BaseUser) below is an overload and not an
        // override.
        getUser().setDateBirth(0);
        getUser().setRemindDate("");
        getUser().setRemindHour(-1);
        getUser().setRemindMinute(-1);
        super.logout(sid);
    }

    /**
     * Copies only the three reminder fields from the argument into preferences and the cached
     * user; it reads this.user directly instead of calling getUser, so a user must already be set.
     */
    public void setRemindDateSuccess(BaseUser remindDate) {
        PrefsHelper.getInstance(this.context).putString("remindDate", remindDate.getRemindDate());
        PrefsHelper.getInstance(this.context).putInt("remindHour", remindDate.getRemindHour());
        PrefsHelper.getInstance(this.context).putInt("remindMinute", remindDate.getRemindMinute());
        this.user.setRemindDate(remindDate.getRemindDate());
        this.user.setRemindHour(remindDate.getRemindHour());
        this.user.setRemindMinute(remindDate.getRemindMinute());
    }

    /**
     * 设置用户信息
     * @param user 用户信息
     */
    public void setUser(BaseUser user) {
        // Caches the object, lets the base class store the shared profile fields, then stores the
        // birthday and reminder fields.
        this.user = user;
        super.setUser(user);
        PrefsHelper.getInstance(this.context).putLong("dateBirth", user.getDateBirth());
        PrefsHelper.getInstance(this.context).putBoolean("lunarCalendar", user.isLunarCalendar());

        PrefsHelper.getInstance(this.context).putString("remindDate", user.getRemindDate());
        PrefsHelper.getInstance(this.context).putInt("remindHour", user.getRemindHour());
        PrefsHelper.getInstance(this.context).putInt("remindMinute", user.getRemindMinute());

    }

    /**
     * 获取用户信息
     * @return 用户信息
     */
    @Override
    public BaseUser getUser() {
        // Never returns null: an empty BaseUser is created on first access, so callers get a blank
        // user before login.
        if (this.user == null) {
            this.user = new BaseUser();
        }
        return this.user;
    }
}
