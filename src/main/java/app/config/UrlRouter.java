package app.config;

import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.CountdownDayDetailActivity;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MemorialDayDetailActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import cn.cyvelor.birthday.module.WebForm;

import com.app.base.CoreActivity;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseRuntimeData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lib.common.callback.DialogCallback;
import app.db.QueryCallback;
import app.dialog.OrderTypeDialog;
import app.glide.BaseUrlRouter;
import app.ui.dialog.ConfirmDialog;
import app.util.AppUtils;
import app.util.Logger;
import app.util.ResultCodes;
import app.wechat.WeChatHelper;

import org.greenrobot.greendao.query.QueryBuilder;

public class UrlRouter extends BaseUrlRouter {


    @Override
    public void onSidError(String message) {
        Logger.logInfo("重新登陆:" + message);
        // The session is cleared first, and the message is passed to logout, before the login
        // screen is started.
        BaseRuntimeData.getInstance().logout(message);
        startActivity(LoginActivity.class);
    }

    @Override
    public void openVip(String url, String params) {
        CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        Logger.logInfo("activity:" + activity);
        if (activity == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, url, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirming opens the VIP web page with showWeixin=true, resolved to a full url
                // by the app runtime.
                String webUrl = UrlRouter.this.getAppRuntime().buildUrl("/api/web/vip?showWeixin=true");
                WebForm form = new WebForm(webUrl);
                UrlRouter.this.startActivityWithForm(WebviewActivity.class, form);
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showTip(String url, final String params) {
        final CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, url, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                // params holds a follow-up url that is routed through openUrl; when it is empty,
                // confirming triggers nothing here.
                if (!TextUtils.isEmpty(params)) {
                    UrlRouter.this.openUrl(params);
                }
            }
        });
        Logger.logInfo("showDialog activity:" + activity + " 显示弹窗");
        // Only the confirm button is shown, so the tip can only be acknowledged.
        confirmDialog.hideCancelButton();
        confirmDialog.show();
    }

    // Opens web urls in the web view and routes app:// links; always reports the url as handled.
    @Override
    public boolean openUrl(String url) {
        // When the base router handles the url, none of the rules below are checked.
        if (super.openUrl(url)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The page title comes from the url's own title query parameter: title=Help gives the
            // title Help, and a missing parameter gives null.
            WebForm webForm = new WebForm(url, Uri.parse(url).getQueryParameter("title"));
            startActivityWithForm(WebviewActivity.class, webForm);
            return true;
        }
        // startsWith is a prefix match, so any url that begins with this path is treated as a
        // detail link.
        if (url.startsWith("app://birthday/detail")) {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("id");
            String serverId = uri.getQueryParameter("serverId");
            // A serverId takes precedence over id; when no local record matches it, nothing opens.
            if (!TextUtils.isEmpty(serverId)) {
                BirthdayDM birthdayDM = findBirthdayByServerId(serverId);
                if (birthdayDM == null) {
                    return true;
                }
                // Concatenating with "" turns the numeric local id into the string the detail
                // screens take.
                id = "" + birthdayDM.getId();
            }
            String typeParam = uri.getQueryParameter("type");
            // Without a type, no screen can be chosen, so the link is consumed with no action.
            if (TextUtils.isEmpty(typeParam)) {
                return true;
            }
            // parseInt throws NumberFormatException on non-numeric text, and this method does not
            // catch it.
            int type = Integer.parseInt(typeParam);
            // 0 opens a birthday, 1 a memorial day and 2 a countdown day; any other number opens
            // nothing but still returns true.
            if (type == 0) {
                startActivityWithParam(BirthdayDetailActivity.class, id);
            } else if (type == 1) {
                startActivityWithParam(MemorialDayDetailActivity.class, id);
            } else if (type == 2) {
                startActivityWithParam(CountdownDayDetailActivity.class, id);
            }
            return true;
        }
        if (url.startsWith("app://recharge/sms")) {
            CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
            if (AppUtils.isActivityGone(activity)) {
                return true;
            }

            new OrderTypeDialog(activity).show();
            return true;
        }

        if (url.startsWith("app://discover/dailyDrawLots")) {
            startActivity(DrawLotsActivity.class);
            return true;
        }


        if (url.startsWith("app://discover/dateCalculator")) {
            startActivity(DateCalculatorActivity.class);
            return true;
        }

        return true;
    }

    @Override
    public void shareToWeChat(String shareUrl) {

        CoreActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The true flag turns on the SDK's signature check, and the app is registered under the
        // same id before the install check.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wechatAppId, true);
        api.registerApp(AppConfig2.wechatAppId);
        //判断是否安装了微信客户端
        if (api.isWXAppInstalled()) {
            // The api object here is used only for registration and the install check;
            // WeChatHelper does the sharing itself.
            WeChatHelper.getInstance().share(shareUrl);
        } else {
            activity.showToastRes(R.string.please_install_wechat);
        }
    }

    /**
     * Matches a record with this server id whose Opt is not ResultCodes.ok (ok marks a record
     * waiting to be deleted), and returns only the first match. removeKey treats null as no local
     * record.
     */
    public final BirthdayDM findBirthdayByServerId(final String serverId) {
        // greenDAO ANDs the two where conditions, so both the server id and the Opt filter must
        // match.
        return BirthdayDM.dbOperator().findFirstBy(new QueryCallback() {
            @Override
            public void apply(QueryBuilder queryBuilder) {
                queryBuilder.where(BirthdayDMDao.Properties.ServerId.eq(serverId),
                        BirthdayDMDao.Properties.Opt.notEq(ResultCodes.ok));
            }
        });
    }
}
