/*
 * Final utility class with a static bindAccount taking a WeChatView plus an openId and a unionid.
 */
package app.mvp.view;

public final class WeChatLoginHelper {

    public static void bindAccount(final WeChatView view, String openId, String unionid) {

    }
}
