package app.pay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import app.util.Logger;

/**
 * 支付宝订单签名：RSA2（SHA256WithRSA）或 RSA（SHA1WithRSA）
 */
public class SignUtils {

    /**
     * @param content    待签名的内容
     * @param privateKey PKCS8 格式、Base64 编码的私钥
     * @param rsa2       true 用 RSA2，false 用 RSA
     * @return Base64 编码的签名；私钥无效时返回 null
     */
    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logError("订单签名失败:" + e);
            return null;
        }
    }
}
