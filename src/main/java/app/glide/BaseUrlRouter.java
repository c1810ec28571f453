package app.glide;

import app.pay.PayManager;

import com.app.dao.DaoManager;

/**
 * Base of the app's function router (app.config.UrlRouter): UrlRouter opens the database and
 * takes the pay links; the subclass handles an expired session, the prompts and the app:// links.
 */
public abstract class BaseUrlRouter extends UrlRouter {

    /**
     * Closes the broken session and helper, so the caller's retry works on a freshly opened
     * database.
     */
    @Override
    public void onDatabaseError() {
        DaoManager.getInstance().close();
        open();
    }

    // A server error is shown the same way as a tip: a message, and confirming opens its url.
    @Override
    public void showError(String reason, String url) {
        showTip(reason, url);
    }

    @Override
    public void payByWechat(String orderId) {
        PayManager.getInstance().payByWechat(orderId);
    }

    public abstract void shareToWeChat(String shareUrl);
}
