/*
 * Drives Alipay payment on top of PayHandler. payOrder and payByAlipayWap both create an
 * Alipay-type order, while payByWechat passes the order to OrderManager's WeChat path. When the
 * base class reports the order created, onPaySuccess signs the order parameters and runs the
 * blocking SDK call on a new thread. It then returns to the main thread to settle the outcome.
 */
package app.pay;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.base.CoreActivity;

import java.util.Map;

import app.glide.PayHandler;
import app.order.OrderManager;
import app.pay.util.AlipaySigner;

/**
 * 支付宝支付：先在服务器创建订单（PayHandler.pay），再用支付宝SDK付款；付款成功（resultStatus 9000）后
 * PayHandler.handlePayResult 更新会员或短信条数，其他结果按支付失败处理
 */
public class PayManager extends PayHandler {

    /**
     * 创建订单的支付类型（和充值对话框的 mode 一致）：2 支付宝，1 微信
     */
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_WECHAT = 1;

    /**
     * 支付宝商户私钥（PKCS8），没有配置
     */
    public static final String ALIPAY_PRIVATE_KEY = "YOUR_ALIPAY_PRIVATE_KEY";

    public static PayManager instance;

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * 用支付宝购买订单类型 orderTypeId
     */
    public void payOrder(String orderTypeId) {
        pay(orderTypeId, PAY_TYPE_ALIPAY);
    }

    /**
     * 网页里的支付宝支付链接（app://pay/vip?pay_type=alipay_wap）；没有安装支付宝时SDK自己打开网页收银台
     */
    public void payByAlipayWap(String orderTypeId) {
        payOrder(orderTypeId);
    }

    /**
     * 网页里的微信支付链接（app://pay/vip?pay_type=weixin_wap）
     */
    public void payByWechat(String orderTypeId) {
        // The order is created in OrderManager with the WeChat pay type, not here.
        OrderManager.getInstance().payOrder(orderTypeId);
    }

    /**
     * 订单已创建：签名订单信息，在后台线程调起支付宝，结果回到主线程
     */
    @Override
    public void onPaySuccess() {
        Map<String, String> params = AlipaySigner.buildOrderParams(payInfo, true);
        // The order string is the joined parameters followed by their signature parameter, signed
        // with the merchant key.
        final String orderInfo = AlipaySigner.joinQuery(params) + "&"
                + AlipaySigner.getSignParam(params, ALIPAY_PRIVATE_KEY, true);
        // Captured now, so the background thread uses the activity that was current when the order
        // was created, even if the field changes later.
        final CoreActivity payActivity = activity;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the cashier, hence the separate
                // thread.
                final Map<String, String> result = new PayTask(payActivity).payV2(orderInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result map counts as failure, the same as any status other than
                        // 9000.
                        if (result != null && TextUtils.equals(result.get("resultStatus"), "9000")) {
                            handlePayResult();
                        } else {
                            onPayFailed();
                        }
                    }
                });
            }
        }).start();
    }
}
