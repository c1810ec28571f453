/*
 * Signs requests with an MD5 over sorted parameters. These are the timestamp plus each non-empty
 * common parameter from the HTTP client's request config, joined as key=value with "&" and
 * followed by a fixed suffix. buildSignedUrl appends ts and sign to a url, and addSignParams
 * appends them to a parameter list; both share computeSign.
 */
package app.util;

import android.text.TextUtils;

import com.app.net.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.http.HttpClient;

public class SignUtils {

    public static String buildSignedUrl(String url) {
        long timestamp = getTimestamp();
        // Appends with "&", so the url must already hold a query string. Only ts and sign are
        // added here; the common params are signed but not appended.
        url += "&ts=" + timestamp;

        Map<String, String> params = new TreeMap<>();
        params.put("ts", "" + timestamp);
        List<NameValuePair> paramList = HttpClient.getInstance().getRequestConfig().getCommonParams();
        for (NameValuePair pair : paramList) {
            if (TextUtils.isEmpty(pair.getValue())) {
                continue;
            }

            try {
                // Values are encoded here and decoded again in computeSign (needUrlDecode true),
                // so the signed text holds the trimmed raw values.
                params.put(pair.getName(), URLEncoder.encode(pair.getValue().trim(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String sign = computeSign(params, true);
        url += "&sign=" + sign;
        return url;
    }

    /**
     * The TreeMap that callers pass sorts the keys. For example, app=x, v=2 and ts=1000 give
     * "app=x&ts=1000&v=2" plus the suffix before hashing. Empty values are skipped, and the result
     * is "" only on an encoding error.
     */
    public static String computeSign(Map<String, String> params, boolean needUrlDecode) {
        try {
            StringBuilder signBuild = new StringBuilder();

            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue().trim();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                if (needUrlDecode) {
                    value = URLDecoder.decode(value, "utf-8");
                }
                signBuild.append("&").append(key).append("=").append(value);
            }

            // replaceFirst removes the leading "&" left by the first entry; with no entries, only
            // the suffix is hashed.
            String stringSignTemp = signBuild.toString().replaceFirst("&", "") + "YOUR_SIGN_SECRET";
            // 将组装的信息做签名得到 sign 参数
            return AppUtils.md5Hex(stringSignTemp.getBytes("utf-8")); // sign参数值
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static long getTimestamp() {
        return System.currentTimeMillis(); // 获取 1970.1.1 到现在的毫秒时间
    }

    public static void addSignParams(List<NameValuePair> paramList) {
        long timestamp = getTimestamp();
        paramList.add(new NameValuePair("ts", "" + timestamp));

        // 参数收集
        Map<String, String> params = new TreeMap<>();
        // Only ts and the common params are signed; other entries already in paramList are not.
        params.put("ts", "" + timestamp);
        List<NameValuePair> dynamicParamList = HttpClient.getInstance().getRequestConfig().getCommonParams();
        for (NameValuePair param : dynamicParamList) {
            if (!TextUtils.isEmpty(param.getValue())) {
                params.put(param.getName(), param.getValue().trim());
            }
        }

        String sign = computeSign(params, false);
        paramList.add(new NameValuePair("sign", sign));
    }
}
