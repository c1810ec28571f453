/*
 * Turns an order created on the server into a WeChat payment request. payOrder asks the base
 * PayHandler to create the order with the WeChat pay type. Once that succeeds, onPaySuccess reads
 * the activity and payInfo the base class holds and hands a PayReq to the WeChat SDK.
 */
package app.order;

import com.app.core.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.config.AppConfig2;
import app.glide.PayHandler;
import app.pay.PayManager;

/**
 * 微信支付：先在服务器创建订单（PayHandler.pay），再用微信SDK付款。没有安装微信时提示安装并按支付失败处理
 */
public class OrderManager extends PayHandler {

    public static OrderManager instance;

    public static synchronized OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
        }
        return instance;
    }

    /**
     * 用微信购买订单类型 orderTypeId
     */
    public void payOrder(String orderTypeId) {
        pay(orderTypeId, PayManager.PAY_TYPE_WECHAT);
    }

    /**
     * 订单已创建：把服务器返回的预支付信息交给微信
     */
    @Override
    public void onPaySuccess() {
        // The app is registered with the SDK before the install check and the request. A missing
        // WeChat ends as a pay failure, so the failure handling still runs.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig2.wechatAppId, true);
        api.registerApp(AppConfig2.wechatAppId);
        if (!api.isWXAppInstalled()) {
            activity.showToastRes(R.string.please_install_wechat);
            onPayFailed();
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.getAppId();
        req.partnerId = payInfo.getPartnerId();
        req.prepayId = payInfo.getPrepayId();
        req.nonceStr = payInfo.getNonceStr();
        req.timeStamp = payInfo.getTimeStamp();
        req.packageValue = payInfo.getPackageValue();
        req.sign = payInfo.getSign();
        api.sendReq(req);
    }
}
