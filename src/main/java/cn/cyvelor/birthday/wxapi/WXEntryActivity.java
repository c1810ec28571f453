/*
 * Receives WeChat SDK callbacks: each incoming intent, on create or on reuse, goes to the shared
 * WeChatPresenter's api, which calls back onReq or onResp on this activity. A successful
 * authorization hands its code to the presenter's fetchAccessToken, while any other response tells
 * the presenter's view to finish. The activity finishes after each callback and whenever the api
 * does not handle the intent.
 */
package cn.cyvelor.birthday.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.presenter.WeChatPresenter;
import app.util.Logger;

/**
 * 微信回调页面：微信把授权结果交给这里，再转给发起请求的WeChatPresenter
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public WeChatPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before handleIntent, which reads presenter.api.
        presenter = WeChatPresenter.getInstance(getApplicationContext());
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest callback.
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        // 不是微信的结果时没有回调，直接关闭
        if (!presenter.api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * 授权成功时用code换取token，拒绝或取消时结束等待
     */
    @Override
    public void onResp(BaseResp resp) {
        Logger.logInfo("微信回调:" + resp.getType() + " errCode:" + resp.errCode);
        // Only an authorization response with ERR_OK carries a usable code; denials, cancellations
        // and other response types take the else branch.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            presenter.fetchAccessToken(((SendAuth.Resp) resp).code);
        } else if (presenter.view != null) {
            presenter.view.finishSafely();
        }
        finish();
    }
}
