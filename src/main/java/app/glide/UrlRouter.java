/*
 * Router base that opens the DAO database and handles payment URLs: wallet deep links are handed
 * to external apps, and internal VIP payment links go to Alipay WAP or to a subclass's WeChat
 * handler.
 */
package app.glide;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.pay.PayManager;

import com.app.dao.DaoManager;
import com.app.module.BaseRuntimeData;

public abstract class UrlRouter extends ActivityNavigator {

    @Override
    public void open() {
        // Opens the DAO database under a fixed name with the runtime's application context.
        DaoManager.getInstance().open(getAppRuntime().getAppContext(), "BirthdayAssistant");
    }

    public abstract void payByWechat(String orderId);

    @Override
    public boolean handleUrl(String key) {
        if (TextUtils.isEmpty(key)) return false;
        Uri uri = Uri.parse(key);
        // Wallet deep links are sent to the external app with ACTION_VIEW.
        if (key.startsWith("weixin://wap/pay") || key.startsWith("alipays://")) {
            //打开外部支付功能(微信/支付宝)
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(key));
            try {
                BaseRuntimeData.getInstance().getCurrentActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returns true even when no activity handled the intent, because the exception is only
            // logged.
            return true;
        }else if(key.startsWith("app://pay/vip")){
            String pay_type = uri.getQueryParameter("pay_type");
            String orderId = uri.getQueryParameter("orderTypeId");
            if(TextUtils.equals(pay_type, "alipay_wap")){
                PayManager.getInstance().payByAlipayWap(orderId);
                return true;
            }else if(TextUtils.equals(pay_type, "weixin_wap")){
                payByWechat(orderId);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean openUrl(String key) {
        // Handles nothing itself and returns true only for an empty or null key.
        return TextUtils.isEmpty(key);
    }
}
