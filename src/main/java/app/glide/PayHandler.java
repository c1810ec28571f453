/*
 * Creates a payment order for the current screen and applies the outcome to local balances. pay
 * stores the current activity, shows loading and asks OrderApi for an order. The callback stores
 * payInfo on success and hands off to the subclass through onPaySuccess; on a null result it
 * broadcasts a failure, otherwise it toasts the error reason. handlePayResult depends on the
 * stored payInfo: it extends the VIP expiry or adds SMS credits, then broadcasts action_pay_result
 * with the order type.
 */
package app.glide;

import android.content.Intent;
import android.text.TextUtils;

import app.api.impl.AppRuntimeImpl;
import app.api.impl.OrderApi;
import app.http.PayCallback;
import app.prefs.PrefsHelper;
import app.util.LocalBroadcastUtil;
import app.util.Logger;

import com.app.base.CoreActivity;
import com.app.core.R;
import com.app.module.bean.OrderType;
import com.app.module.bean.PayInfo;

public abstract class PayHandler {
    /**
     * Set by pay and read by its callback; holds whatever screen was current when pay started.
     */
    public CoreActivity activity;
    /**
     * Only the success branch of pay sets this, and handlePayResult returns early while it is
     * null.
     */
    public PayInfo payInfo;

    public void pay(String productId, int payType) {
        activity = AppRuntimeImpl.getInstance().getRuntimeData().getCurrentActivity();
        // Without a current screen there is no loading indicator or toast target, so no order is
        // requested.
        if(activity == null)return;
        activity.showDefaultLoading();
        OrderApi.getInstance().createPayOrder(productId, payType, new PayCallback<PayInfo>(){
            @Override
            public void onResult(PayInfo result) {
                activity.releaseResources();
                // A null result counts as failure, while a non-null unsuccessful one only toasts
                // its reason and sends no broadcast.
                if(result == null){
                    onPayFailed();
                }else if(result.isSuccess()){
                    payInfo = result;
                    onPaySuccess();
                }else {
                    activity.showToast(result.getErrorReason());
                }
            }
        });
    }

    public abstract void onPaySuccess();

    public void onPayFailed(){
        Logger.logInfo("支付失败");
        Intent intent = new Intent("action_pay_result");
        intent.putExtra("pay_result", false);
        LocalBroadcastUtil.sendIntent(intent);
    }

    public void handlePayResult() {
        Logger.logInfo("支付成功 payInfo:" + payInfo);
        OrderType orderType = payInfo != null ? payInfo.getOrderType() : null;
        if(payInfo == null || orderType == null){
            Logger.logInfo("支付信息为空");
            return;
        }
        CoreActivity activity = AppRuntimeImpl.getInstance().getRuntimeData().getCurrentActivity();
        if(activity == null)return;
        activity.showToastRes(R.string.pay_success);
        if(orderType.isVip()){
            Logger.logInfo("VIP充值成功");
            long vipExpireAt = PrefsHelper.getInstance(activity).getLong("vipExpireAt");
            // With no stored expiry (0 or less) the term starts from payInfo's nowAt, otherwise it
            // extends the stored expiry: nowAt 1000 plus value 500 gives 1500, and a stored 2000
            // gives 2500.
            if(vipExpireAt <= 0){
                vipExpireAt = payInfo.getNowAt();
                vipExpireAt += orderType.getValue();
            }else {
                vipExpireAt += orderType.getValue();
            }
            AppRuntimeImpl.getInstance().getRuntimeData().setVipInfo(1, vipExpireAt);
            // Bonus SMS credits from a VIP order go to the same smsCount key that grantSms uses.
            if(orderType.getGiveSms() > 0){
                addSmsCount(activity, orderType.getGiveSms());
            }
            activity.finish();
        }else {
            grantSms(activity, orderType);
        }
        // Both branches end in this success broadcast, but a missing activity returns before it is
        // sent.
        Intent intent = new Intent("action_pay_result");
        intent.putExtra("pay_result", true);
        intent.putExtra("order_type", orderType.getOrderType());
        LocalBroadcastUtil.sendIntent(intent);
    }

    /**
     * Only SMS orders change anything; for other orders action stays empty and the method returns.
     * A stored 3 plus a value of 10 stores 13.
     */
    public final void grantSms(CoreActivity activity, OrderType orderType) {
        String action = "";
        if(orderType.isSms()){
            action = "smsCount";
        }
        if(TextUtils.isEmpty(action))return;
        long smsCount = PrefsHelper.getInstance(activity).getLong(action);
        smsCount += orderType.getValue();
        PrefsHelper.getInstance(activity).putLong(action, smsCount);
    }

    public final void addSmsCount(CoreActivity activity, long value) {
        long smsCount = PrefsHelper.getInstance(activity).getLong("smsCount");
        smsCount += value;
        PrefsHelper.getInstance(activity).putLong("smsCount", smsCount);
    }
}
