/*
 * Prepares parameters for an Alipay app-pay order. buildOrderParams fills the request map;
 * getSignParam signs the map's key-sorted raw text and returns a URL-encoded sign pair; joinQuery
 * turns the same map into a URL-encoded query. Both joining methods write key=value pairs through
 * joinParam, separated by &. The rsa2 flag sets the sign_type entry and picks the algorithm in
 * getSignParam, and sign_type is itself part of the signed text.
 */
package app.pay.util;

import android.text.TextUtils;

import com.app.module.bean.PayInfo;

import app.pay.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AlipaySigner {

    // 时间戳加随机数, 截取前15位
    public static String generateOutTradeNo() {
        // Ten characters of month, day and time.
        String outTradeNo = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        Random r = new Random();
        outTradeNo += r.nextInt();
        // Keeps the 10 date characters plus the first 5 characters of the random int, which may
        // include a minus sign; the int must print at least 5 characters for substring to succeed.
        outTradeNo = outTradeNo.substring(0, 15);
        return outTradeNo;
    }

    //默认参数
    public static Map<String, String> buildOrderParams(PayInfo payInfo, boolean rsa2) {
        Map<String, String> keyValues = new HashMap<String, String>();
        keyValues.put("app_id", payInfo.getAppId());
        String outTradeNo = payInfo.getOrderId();
        // Uses a generated trade number when the order carries none.
        if (TextUtils.isEmpty(outTradeNo)) outTradeNo = generateOutTradeNo();

        // The amount, the product name (used as both subject and body) and the trade number are
        // concatenated into a fixed JSON template with a 30-minute timeout.
        String orderInfo = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + payInfo.getAmount() + "\",\"subject\":\"" + payInfo.getProductName() + "\",\"body\":\"" + payInfo.getProductName() + "\",\"out_trade_no\":\"" + outTradeNo + "\"}";
        keyValues.put("biz_content", orderInfo);

        keyValues.put("charset", "utf-8");
        keyValues.put("method", "alipay.trade.app.pay");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        keyValues.put("timestamp", "2016-07-29 16:55:53");
        keyValues.put("version", "1.0");
        keyValues.put("notify_url", payInfo.getNotifyUrl());

        return keyValues;
    }

    public static String joinParam(String key, String value, boolean encoding) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (encoding) {
            try {
                // Empty and digits-only values are written as they are, and a null value appends
                // the text null; any other value is encoded, so a b&c becomes a+b%26c.
                if (TextUtils.isEmpty(value) || TextUtils.isDigitsOnly(value)) {
                    sb.append(value);
                } else {
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Java guarantees UTF-8 support, so this raw fallback is not reached in practice.
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    public static String joinQuery(Map<String, String> params) {
        // Keys keep the HashMap's iteration order and are not sorted, unlike in getSignParam.
        List<String> sorted = new ArrayList<>(params.keySet());
        StringBuilder sb = new StringBuilder();
        // Appends & after every key but the last; an empty map makes get(-1) throw
        // IndexOutOfBoundsException.
        for (int i = 0; i < sorted.size() - 1; i++) {
            String thisKey = sorted.get(i);
            sb.append(joinParam(thisKey, params.get(thisKey), true));
            sb.append("&");
        }
        String lastKey = sorted.get(sorted.size() - 1);
        sb.append(joinParam(lastKey, params.get(lastKey), true));
        return sb.toString();
    }

    public static String getSignParam(Map<String, String> params, String privateKey, boolean rsa2) {
        List<String> sorted = new ArrayList<>(params.keySet());
        // Natural string order, so app_id comes before biz_content and charset; the signed text
        // uses raw, unencoded values.
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sorted.size() - 1; i++) {
            String thisKey = sorted.get(i);
            sb.append(joinParam(thisKey, params.get(thisKey), false));
            sb.append("&");
        }
        String lastKey = sorted.get(sorted.size() - 1);
        sb.append(joinParam(lastKey, params.get(lastKey), false));
        String result = sb.toString();
        String signed = SignUtils.sign(result, privateKey, rsa2);
        String encodedSign = "";

        try {
            // An empty or null signature leaves just sign= with no value.
            if (!TextUtils.isEmpty(signed)) {
                encodedSign = URLEncoder.encode(signed, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign=" + encodedSign; //sign只编码，其他参数不编码
    }
}
