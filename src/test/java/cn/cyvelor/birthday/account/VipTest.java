/*
 * Checks VIP on the mine tab and the purchase page. VIP days granted on the server are shown as
 * whole days left, and a later grant reaches the tab through the init call on the next start. The
 * purchase page loads in a WebView; its Alipay link is handed to the WebView client. The pay
 * result then arrives as a local broadcast, and an unpaid order must leave the user without VIP.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

import com.app.module.BaseRuntimeData;

/** VIP status on the mine tab, the unpaid purchase page (the entry limit: home/HomeListTest). */
public class VipTest extends AccountTestBase {

    /**
     * Integer division by 86400000 ms drops part days, so a 30-day grant read a moment later gives
     * 29.
     */
    private static String daysLeft() {
        long left = BaseRuntimeData.getInstance().getUser().getVipExpireAt() - System.currentTimeMillis();
        return string(R.string.string_vip_expire) + ":" + left / 86400000L;
    }

    @Test
    public void theMineTabShowsTheDaysLeftThatTheInitCallRefreshes() {
        // The account is registered on the server before login, so the grant is already there when
        // the app signs in.
        server.grantVip(registered("13912000301"), 30);
        loginByPhone("13912000301");
        ActivityController<MainActivity> main = openMain();
        View mine = tab(main, R.id.rb_mine).thirdFragment.getView();
        assertEquals(daysLeft(), text(mine, R.id.tv_open_vip));
        assertTrue(text(mine, R.id.tv_open_vip).endsWith(":29"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_vip).getVisibility());

        // The grant adds to the current expiry, so 30 plus 365 gives 395 days, shown as 394 once
        // part days are dropped.
        server.grantVip("13912000301", 365);
        // A new start makes the init call that refreshes the expiry, which is why the days are
        // polled.
        main = openMain();
        waitFor(() -> {
            idleFor(100);
            return daysLeft().endsWith(":394");
        });
        assertEquals(daysLeft(), text(tab(main, R.id.rb_mine).thirdFragment.getView(), R.id.tv_open_vip));
    }

    /** Makes the account on the stand-in (as another client) and returns its phone. */
    private static String registered(String phone) {
        serverSession(phone);
        return phone;
    }

    @Test
    public void thePurchasePageOpensAndAnUnpaidOrderChangesNothing() {
        loginByPhone("13912000302");
        ActivityController<MainActivity> main = openMain();
        View mine = tab(main, R.id.rb_mine).thirdFragment.getView();
        assertEquals(string(R.string.string_open_vip), text(mine, R.id.tv_open_vip));
        mine.findViewById(R.id.cl_open_vip).performClick();
        WebviewActivity page = (WebviewActivity) next(main.get());
        String url = shadowOf(page.webWidget.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/api/web/vip?showWeixin=true&sid=" + BaseRuntimeData.getInstance().getSid()));

        List<Boolean> results = new ArrayList<>();
        // The extra defaults to true, so a false result can only come from the broadcast setting
        // it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getBooleanExtra("pay_result", true));
            }
        }, new android.content.IntentFilter("action_pay_result"));
        // the user taps the page's Alipay link; the WebView asks its client whether the app takes it
        Matcher link = Pattern.compile("href=\"(app://pay/vip\\?pay_type=alipay_wap[^\"]*)\"").matcher(fetch(url));
        assertTrue(link.find());
        // The client returning true means the app takes the pay link itself.
        assertTrue(shadowOf(page.webWidget.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webWidget.webView, link.group(1).replace("&amp;", "&")));
        waitFor(() -> {
            idleFor(100);
            return !results.isEmpty();
        });
        assertFalse(results.get(0));
        // One order is recorded, ending in /unpaid, and the VIP level stays 0.
        assertEquals(1, server.orders("13912000302").size());
        assertTrue(server.orders("13912000302").get(0).endsWith("/unpaid"));
        assertEquals(0, BaseRuntimeData.getInstance().getUser().getVipLevel());
        assertEquals(string(R.string.string_open_vip), text(back(main).thirdFragment.getView(), R.id.tv_open_vip));
    }
}
