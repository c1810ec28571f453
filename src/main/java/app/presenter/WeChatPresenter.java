/*
 * Wraps the WeChat open SDK for login authorization, for sharing, and for the token and user-info
 * lookups that follow an authorization code. One shared instance comes from getInstance, and
 * attachBindView or attachLoginView sets the view and the bindFlow flag before sending the auth
 * request. When a code comes back, fetchAccessToken exchanges it for a token. In the bind flow it
 * hands openid and unionid straight to the view; otherwise loadUserAndBind fetches the profile and
 * builds a User. Because the instance is shared, the latest attach call decides which view and
 * flow every later callback uses.
 */
package app.presenter;

import android.content.Context;

import cn.cyvelor.birthday.module.ThirdLogin;
import cn.cyvelor.birthday.module.WebForm;
import cn.cyvelor.birthday.module.WeiXinToken;

import com.app.module.User;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConfig2;
import app.glide.ActivityView;
import app.glide.BasePresenter;
import app.mvp.view.WeChatView;
import app.util.Logger;
import app.http.HttpClient;
import app.http.PayCallback;

/**
 * 微信相关的操作
 */
public class WeChatPresenter extends BasePresenter {
    public WeChatView view;
    public IWXAPI api;
    /**
     * Static singleton, set on the first getInstance call and reused after that, together with its
     * view and bindFlow.
     */
    public static WeChatPresenter instance;

    /**
     * 是否为绑定流程
     */
    public boolean bindFlow = false;

    /**
     * Creates the SDK client for AppConfig2.wechatAppId and registers the app. api is still null
     * at this point, so both steps run for every new instance.
     */
    public WeChatPresenter(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, AppConfig2.wechatAppId, true);
            api.registerApp(AppConfig2.wechatAppId);
        }
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static WeChatPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatPresenter(context);
        }
        return instance;
    }


    public boolean isWeChatInstalled() {
        // When no client exists, this reports WeChat as not installed instead of calling into the
        // SDK.
        if (api == null) {
            return false;
        }

        return api.isWXAppInstalled();
    }

    /**
     * Sets bindFlow to true, so fetchAccessToken later returns openid and unionid to this view
     * instead of loading the profile.
     */
    public void attachBindView(WeChatView view) {
        this.view = view;
        this.bindFlow = true;
        sendAuthRequest();
    }

    /**
     * Sets bindFlow to false, so the code exchange goes on into loadUserAndBind.
     */
    public void attachLoginView(WeChatView view) {
        this.view = view;
        this.bindFlow = false;
        sendAuthRequest();
    }

    /**
     * 用户登陆授权，获取登陆用户的openid等信息
     */
    public final void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is the current time in milliseconds, and it is also written to the log.
        req.state = String.valueOf(System.currentTimeMillis());
        Logger.logInfo("微信登录:" + req.state);
        api.sendReq(req);
    }

    /**
     * 分享网页
     */
    public void shareWebPage(boolean isTimeline, WebForm webForm) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webForm.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = webForm.getShareTitle();
        msg.description = webForm.getShareDescription();
        msg.thumbData = webForm.getThumbData();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two requests made in the same
        // millisecond share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // When isTimeline is true the page is posted to the Timeline scene; otherwise it is sent
        // to a chat session.
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享一段文本
     */
    public void shareText(String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        // The same text serves as both the text object's content and the message description.
        mediaMessage.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Text is always sent to a chat session; this method has no timeline option.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void onResult(int code) {

    }

    /**
     * 加载openId
     */
    public void fetchAccessToken(String code) {
        // The base host comes from the birthday.backend.url system property, falling back to the
        // WeChat API host. The app id, app secret and code are appended as query parameters, with
        // grant_type set to authorization_code.
        String accessTokenUrl = System.getProperty("birthday.backend.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?"
                + "appid=" + AppConfig2.wechatAppId + "&secret=" + AppConfig2.wechatAppSecret + "&code="
                + code + "&grant_type=authorization_code";
        HttpClient.getInstance().request(WeiXinToken.class, accessTokenUrl, new PayCallback<WeiXinToken>() {
            @Override
            public void onResponse(WeiXinToken result) {
                // A null result only finishes the view; nothing else is reported.
                if (result != null) {
                    Logger.logInfo("openid:" + result.getOpenid() + " unionid:" + result.getUnionid());
                    // An errcode of 0 means the exchange succeeded; any other value shows errmsg
                    // as a toast.
                    if (result.getErrcode() == 0) {
                        // In the bind flow the access token goes no further; only openid and
                        // unionid reach the view.
                        if (bindFlow) {
                            view.onLoginSuccess(result.getOpenid(), result.getUnionid());

                        } else {
                            loadUserAndBind(result.getAccess_token(), result.getOpenid(), result.getUnionid());
                        }

                    } else {
                        view.showToast(result.getErrmsg());
                    }

                } else {
                    view.finishSafely();
                }
            }
        });
    }

    /**
     * 根据微信token获取用户信息
     */
    public void fetchUserInfo(String access_token, String openId, PayCallback<ThirdLogin> callback) {
        // Builds the user-info URL from the same base host and passes the caller's callback
        // through unchanged.
        String getUserInfoRequest = System.getProperty("birthday.backend.url", "https://api.weixin.qq.com") + "/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
        HttpClient.getInstance().request(ThirdLogin.class, getUserInfoRequest, callback);
    }

    /**
     * 获取到openId后，再获取用户信息
     */
    public final void loadUserAndBind(final String accessToken, final String openId, final String unionid) {
        fetchUserInfo(accessToken, openId, new PayCallback<ThirdLogin>() {
            @Override
            public void onResponse(ThirdLogin result) {
                // Does nothing when the reply is null or no view is attached, so neither case
                // reports anything.
                if (result != null && view != null) {
                    Logger.logInfo("微信获取用户信息:" + result.toString());
                    final User user = new User();
                    user.setAvatarUrl(result.getHeadimgurl());
                    user.setName(result.getNickname());
                    // 性别，0为未知，1为男，2为女
                    if (result.getSex() == 1) {
                        // 性别，0为男、1为女
                        user.setSex(0);

                    } else if (result.getSex() == 2) {
                        user.setSex(1);
                    }

                    // Sex values other than 1 and 2 leave setSex uncalled on the new User. The
                    // openid is stored as the weixin token and the unionid as the union id.
                    user.setWeixinToken(openId);
                    user.setWeixinUnionid(unionid);
                    // The built User is only handed to the view; nothing is saved here.
                    view.onUserInfoLoaded(user);
                }
            }
        });
    }

    @Override
    public ActivityView getView() {
        return view;
    }
}
