/*
 * Wraps the user and device endpoints of the backend. Each method builds a URL with
 * BaseRuntimeData's getUrl, gathers form parameters as a NameValuePair list and hands both to the
 * shared HttpClient. Most methods wrap the caller's PayCallback in an inner callback. When the
 * result is non-null and reports success, that callback first writes the outcome into
 * BaseRuntimeData: session id, login flag, user, phone, third-party binding or reminder. It then
 * forwards the result in every case, so the caller's callback runs after the global state is
 * updated. saveSid and saveLogin are the shared write-back steps, used by activation and by the
 * three login flows.
 */
package app.api.impl;

import android.text.TextUtils;

import com.app.module.BaseProtocol;
import com.app.module.BaseRuntimeData;
import com.app.module.User;
import com.app.module.protocol.bean.BaseUser;
import com.app.module.protocol.bean.ShareInfo;
import com.app.net.NameValuePair;

import app.api.UserApi;
import app.http.HttpClient;
import app.http.PayCallback;

import java.util.ArrayList;
import java.util.List;

public class UserServiceImpl implements UserApi {
    /**
     * Holds the single instance, which getInstance creates on first use; it is public and can also
     * be assigned from outside the class.
     */
    public static UserServiceImpl instance;

    public static UserApi getInstance() {
        // The first call creates the instance, and later calls return the same one.
        if (instance == null) {
            instance = new UserServiceImpl();
        }
        return instance;
    }

    /**
     * 设备激活，成功后保存返回的 SID（会话 ID）
     */
    @Override
    public void getUserStats(final PayCallback<BaseProtocol> callback) {
        // Calls the device activation endpoint with no parameters; on success only the sid from
        // the response is stored, through saveSid.
        String url = BaseRuntimeData.getInstance().getUrl("/api/device/activation");
        PayCallback<BaseProtocol> innerCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                if (result != null && result.isSuccess()) {
                    saveSid(result);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseProtocol.class, url, null, innerCallback);
    }

    @Override
    public void getUserSettings(final PayCallback<BaseProtocol> callback) {
        // Calls the logout endpoint; on success BaseRuntimeData.logout receives the sid returned
        // in the response, not the one already stored, before the caller is notified.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/logout");
        PayCallback<BaseProtocol> innerCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                if (result != null && result.isSuccess()) {
                    BaseRuntimeData.getInstance().logout(result.getSid());
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseProtocol.class, url, null, innerCallback);
    }

    @Override
    public void requestSmsCode(final PayCallback<BaseProtocol> callback) {
        // Same flow as getUserSettings but against the logOff endpoint; a successful response also
        // goes through BaseRuntimeData.logout with the returned sid.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/logOff");
        PayCallback<BaseProtocol> innerCallback = new PayCallback<BaseProtocol>() {
            @Override
            public void onResult(BaseProtocol result) {
                if (result != null && result.isSuccess()) {
                    BaseRuntimeData.getInstance().logout(result.getSid());
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseProtocol.class, url, null, innerCallback);
    }

    @Override
    public void getUserInfo(String phone, String code, final PayCallback<User> callback) {
        // Sends the phone and its verification code to editPhone; on success the stored phone is
        // set from the phone echoed back in the response, not from the phone argument.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/editPhone");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("code", code));

        PayCallback<User> innerCallback = new PayCallback<User>() {
            @Override
            public void onResult(User result) {
                if (result != null && result.isSuccess()) {
                    BaseRuntimeData.getInstance().setPhone(result.getPhone());
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(User.class, url, params, innerCallback);
    }

    /**
     * 手机号验证码登录
     */
    @Override
    public void getBaseUser(final String thirdType, String openId, final PayCallback<BaseUser> callback) {
        // The thirdType and openId arguments are sent as the phone and code fields of the login
        // form, so callers must pass the phone number first and the SMS code second.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/login");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phone", thirdType));
        params.add(new NameValuePair("code", openId));
        PayCallback<BaseUser> innerCallback = new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser result) {
                if (result != null && result.isSuccess()) {
                    // saveLogin sets the login flag, the session id and the cached user, in that
                    // order.
                    saveLogin(result);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseUser.class, url, params, innerCallback);
    }

    /**
     * 绑定手机号
     */
    @Override
    public void getUser(String phone, String code, final PayCallback<User> callback) {
        // Same request and write-back as getUserInfo, sent to bindPhone instead of editPhone.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/bindPhone");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("code", code));
        PayCallback<User> innerCallback = new PayCallback<User>() {
            @Override
            public void onResult(User result) {
                if (result != null && result.isSuccess()) {
                    BaseRuntimeData.getInstance().setPhone(result.getPhone());
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(User.class, url, params, innerCallback);
    }

    @Override
    public void getUserList(String remindDate, int remindHour, int remindMinute,
                            final PayCallback<BaseUser> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/setRemindDate");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("remindDate", remindDate));
        // Hour and minute are sent as decimal strings with no zero padding: 8 and 5 become "8" and
        // "5". remindDate is passed through unchanged.
        params.add(new NameValuePair("remindHour", remindHour + ""));
        params.add(new NameValuePair("remindMinute", remindMinute + ""));

        PayCallback<BaseUser> innerCallback = new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser result) {
                if (result != null && result.isSuccess()) {
                    // The whole BaseUser response is handed to setRemindDateSuccess rather than
                    // single fields.
                    BaseRuntimeData.getInstance().setRemindDateSuccess(result);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseUser.class, url, params, innerCallback);
    }

    /**
     * 分享信息
     */
    @Override
    public void getShareInfo(final PayCallback<ShareInfo> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/shareInfo");
        // Uses post and passes the caller's callback straight through, so nothing is written to
        // runtime data.
        HttpClient.getInstance().post(ShareInfo.class, url, null, callback);
    }

    /**
     * 发送验证码
     */
    @Override
    public void changePassword(String phone, String type, final PayCallback<BaseProtocol> callback) {
        // Sends the phone, plus the type argument as the from field; the response goes straight to
        // the caller with no write-back.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/send_auth_code");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("from", type));
        HttpClient.getInstance().request(BaseProtocol.class, url, params, callback);
    }

    /**
     * 修改个人信息
     */
    @Override
    public void updateUser(BaseUser baseUser, final PayCallback<User> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/edit_user");
        List<NameValuePair> params = new ArrayList<>();
        // The text fields are sent only when non-empty, so a null or empty name, password, avatar,
        // summary or phone leaves that field out of the request.
        if (!TextUtils.isEmpty(baseUser.getName())) {
            params.add(new NameValuePair("name", baseUser.getName()));
        }
        if (!TextUtils.isEmpty(baseUser.getPassword())) {
            params.add(new NameValuePair("password", baseUser.getPassword()));
        }
        if (!TextUtils.isEmpty(baseUser.getAvatarUrl())) {
            params.add(new NameValuePair("avatarUrl", baseUser.getAvatarUrl()));
        }
        if (!TextUtils.isEmpty(baseUser.getSummary())) {
            params.add(new NameValuePair("summary", baseUser.getSummary()));
        }
        if (!TextUtils.isEmpty(baseUser.getPhone())) {
            params.add(new NameValuePair("phone", baseUser.getPhone()));
        }
        // The last three fields are always sent. The lunar flag becomes "1" or "0", and birth date
        // and sex are converted by string concatenation, so a sex of 2 is sent as "2".
        params.add(new NameValuePair("lunarCalendar", baseUser.isLunarCalendar() ? "1" : "0"));
        params.add(new NameValuePair("dateBirth", baseUser.getDateBirth() + ""));
        params.add(new NameValuePair("sex", baseUser.getSex() + ""));

        PayCallback<BaseUser> innerCallback = new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser result) {
                if (result != null && result.isSuccess()) {
                    // On success the returned BaseUser replaces the cached user before the caller
                    // is notified.
                    BaseRuntimeData.getInstance().setUser(result);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseUser.class, url, params, innerCallback);
    }

    /**
     * 一键登录
     */
    @Override
    public void getBaseUserById(String onceClickLoginToken, final PayCallback<BaseUser> listener) {
        // One-click login sends the token as its only parameter; success takes the same saveLogin
        // path as phone login.
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/onceClickLogin");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", onceClickLoginToken));

        PayCallback<BaseUser> innerCallback = new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser result) {
                if (result != null && result.isSuccess()) {
                    saveLogin(result);
                }
                listener.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseUser.class, url, params, innerCallback);
    }

    @Override
    public void getCurrentUser(PayCallback<User> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/getUser");
        // Uses get and passes the callback straight through, so the fetched User is not cached
        // here.
        HttpClient.getInstance().get(User.class, url, callback);
    }

    @Override
    public void register(String thirdType, String openId, String weixinUnionid,
                         final PayCallback<BaseProtocol> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/bindThirdAuth");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("thirdType", thirdType));
        params.add(new NameValuePair("openId", openId));
        // weixinUnionid is added only when thirdType equals "weixin" exactly. For other types it
        // is left out of the request, yet it is still passed to setThirdAuth on success.
        if (TextUtils.equals(thirdType, "weixin")) {
            params.add(new NameValuePair("weixinUnionid", weixinUnionid));
        }

        PayCallback<User> innerCallback = new PayCallback<User>() {
            @Override
            public void onResult(User result) {
                if (result != null && result.isSuccess()) {
                    BaseRuntimeData.getInstance().setThirdAuth(thirdType, openId, weixinUnionid);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(User.class, url, params, innerCallback);
    }

    @Override
    public void logout2(final String thirdType, final PayCallback<BaseProtocol> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/unbindThirdAuth");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("thirdType", thirdType));

        PayCallback<User> innerCallback = new PayCallback<User>() {
            @Override
            public void onResult(User result) {
                if (result != null && result.isSuccess()) {
                    // On success the binding for this thirdType is stored with empty openId and
                    // unionid strings.
                    BaseRuntimeData.getInstance().setThirdAuth(thirdType, "", "");
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(User.class, url, params, innerCallback);
    }

    /**
     * 第三方授权登录
     */
    @Override
    public void updateUserInfo(String type, User code, String baseThirds, final PayCallback<BaseUser> callback) {
        String url = BaseRuntimeData.getInstance().getUrl("/api/user/thirdAuth");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("thirdType", type));
        // The openId field comes from the User's qq token or weixin token, depending on type; any
        // other type sends neither openId nor unionid.
        if (TextUtils.equals("qq", type)) {
            params.add(new NameValuePair("openId", code.getQqToken()));
        } else if (TextUtils.equals("weixin", type)) {
            params.add(new NameValuePair("openId", code.getWeixinToken()));
            params.add(new NameValuePair("weixinUnionid", code.getWeixinUnionid()));
        }
        // Avatar, name and sex are always read from code, so code must be non-null. The
        // verification code in baseThirds and the phone are added only when non-empty.
        params.add(new NameValuePair("avatarUrl", code.getAvatarUrl()));
        params.add(new NameValuePair("name", code.getName()));
        params.add(new NameValuePair("sex", code.getSex() + ""));

        if (!TextUtils.isEmpty(baseThirds)) {
            params.add(new NameValuePair("code", baseThirds));
        }
        if (!TextUtils.isEmpty(code.getPhone())) {
            params.add(new NameValuePair("phone", code.getPhone()));
        }
        PayCallback<BaseUser> innerCallback = new PayCallback<BaseUser>() {
            @Override
            public void onResult(BaseUser result) {
                if (result != null && result.isSuccess()) {
                    saveLogin(result);
                }
                callback.onResult(result);
            }
        };
        HttpClient.getInstance().request(BaseUser.class, url, params, innerCallback);
    }


    /**
     * 保存用户的 SID
     */
    public final void saveSid(BaseProtocol result) {
        // Stores only the sid from the response; called after device activation succeeds.
        BaseRuntimeData.getInstance().setSid(result.getSid());
    }

    /**
     * Shared by phone login, one-click login and third-party login: it marks the user logged in,
     * then stores the sid and the returned user.
     */
    public final void saveLogin(BaseUser result) {
        BaseRuntimeData.getInstance().setLoginStatus(true);
        BaseRuntimeData.getInstance().setSid(result.getSid());
        BaseRuntimeData.getInstance().setUser(result);
    }
}
