/*
 * Presenter base that reads app config, the current user and login state from the BaseRuntimeData
 * singleton, keeps flags in PrefsHelper preferences, and opens pages through the config's function
 * router.
 */
package app.glide;

import android.text.TextUtils;

import com.app.module.AppConfig;
import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.BaseUser;

import app.prefs.PrefsHelper;

public abstract class BasePresenter extends ProtocolHandler {

    @Override
    public boolean processProtocol(BaseProtocol protocol, boolean isLast) {
        return super.processProtocol(protocol, isLast);
    }

    public AppConfig getAppConfig() {
        return BaseRuntimeData.getInstance().getAppConfig();
    }

    public BaseUser getCurrentUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public boolean isLogin() {
        // Alias of isLoggedIn, which asks getAppContext().
        return isLoggedIn();
    }

    /**
     * Shares the openCalendar key with isCalendarOpen, which defaults to false; both go through
     * the presenter's own context.
     */
    public void setCalendarOpen(boolean b) {
        PrefsHelper ph = PrefsHelper.getInstance(getContext());
        ph.putBoolean("openCalendar", b);
    }

    public boolean isGoogleChannel(){
        AppConfig config = BaseRuntimeData.getInstance().getAppConfig();
        // TextUtils.equals returns false for a null channel instead of throwing, but config itself
        // must not be null.
        return TextUtils.equals(config.channel, "market_google_01");
    }

    public boolean isLoggedIn(){
        return getAppContext().isLogin();
    }

    public boolean isCalendarOpen() {
        return PrefsHelper.getInstance(getContext()).getBoolean("openCalendar", false);
    }

    public boolean isVip() {
        // The && short-circuits, so the user is only read when logged in; any VIP level of 1 or
        // more counts.
        return isLoggedIn()  && getCurrentUser().getVipLevel() > 0;
    }

    public void openRoute(String url) {
        BaseRuntimeData.getInstance().getAppConfig().appFunctionRouter.openUrl(url);
    }

    public void openPage(String page) {
        // getAppContext turns the page name into a full URL, and the config's router then opens
        // it.
        String url = getAppContext().buildUrl(page);
        openRoute(url);
    }

    public boolean hasFlag(String key) {
        // Checks only that the key exists, so a stored false still returns true.
        return PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).contains(key);
    }

    public int getInt(String key) {
        // This and the other key helpers below use the runtime's global context, not the
        // presenter's.
        return PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).getInt(key);
    }

    public boolean getBoolean(String key) {
        return PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).getBoolean(key);
    }

    public void putBoolean(String key, boolean b) {
        PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putBoolean(key, b);
    }

    public void putInt(String key, int value) {
        PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putInt(key, value);
    }

    public void setLong(String key, long value) {
        PrefsHelper.getInstance(BaseRuntimeData.getInstance().getContext()).putLong(key, value);
    }

}
