package cn.cyvelor.birthday.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.dialog.OrderTypeDialog;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.DateCalculatorActivity;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.MipushTestActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** A push message's client_url, from a vendor channel or a tapped notification, is routed by MainActivity. */
public class PushTest extends BackgroundTestBase {

    /**
     * Builds a message carrying the URL under extra.client_url, the shape the routing reads; the
     * checked JSON exception is turned into a test failure.
     */
    private static UMessage message(String clientUrl) {
        try {
            return new UMessage(new JSONObject().put("extra", new JSONObject().put("client_url", clientUrl)));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aVendorPushOpensItsPageThroughTheLauncher() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MipushTestActivity.class);
        push.putExtra("body", "{\"extra\":{\"client_url\":\"app://discover/dateCalculator\"}}");
        Activity channel = start(MipushTestActivity.class, push);
        // The relay activity finishes itself once it has handed the message on.
        assertTrue(channel.isFinishing());
        // The intent it started goes to the launcher, which open() follows through to
        // MainActivity.
        Activity main = open(nextStarted());
        assertTrue(main instanceof MainActivity);
        assertTrue(follow(main) instanceof DateCalculatorActivity);
    }

    @Test
    public void tappingAPushNotificationOpensTheEntrysDetail() {
        loginByPhone("13913000301");
        // The link carries the server's id; the detail screen is expected to receive the local
        // row's id instead.
        String serverId = addOnServer("韩一", 40, "0").getId();
        open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        runStartedServices();
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        UMessage msg = message("app://birthday/detail?serverId=" + serverId + "&type=0");
        // The push handlers are set by the app's start, on its own thread.
        waitFor(() -> push.receive(RuntimeEnvironment.getApplication(), msg));

        // Clears earlier starts so nextStarted returns the intent the click produced.
        forgetStartedScreens();
        assertTrue(push.click(RuntimeEnvironment.getApplication(), msg));
        Intent launch = nextStarted();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        Activity detail = follow(open(launch));
        assertTrue(detail instanceof BirthdayDetailActivity);
        // The detail screen gets the local id as the "str" extra, not the server id from the link.
        assertEquals("" + local("韩一").getId(), detail.getIntent().getStringExtra("str"));
    }

    /**
     * Starts MainActivity with the URL as its client_url extra, skipping the launcher.
     */
    private static Activity route(String clientUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("client_url", clientUrl);
        return start(MainActivity.class, intent);
    }

    @Test
    public void eachLinkKindOpensItsScreen() {
        // An http link opens the web view.
        route(server.baseUrl() + "/api/web/vip?title=VIP");
        assertEquals(WebviewActivity.class.getName(), nextStarted().getComponent().getClassName());
        route("app://discover/dailyDrawLots");
        assertEquals(DrawLotsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The recharge link shows a dialog instead of starting a screen.
        route("app://recharge/sms");
        Dialog recharge = latestDialog();
        assertTrue(recharge instanceof OrderTypeDialog && recharge.isShowing());
    }

    @Test
    public void aLinkToAnEntryNotOnThisPhoneOrWithoutItsKindOpensNothing() {
        loginByPhone("13913000302");
        forgetStartedScreens();
        // An unknown server id, and then a link without a type, each start nothing.
        route("app://birthday/detail?serverId=999999&type=0");
        assertNull(nextStarted());
        route("app://birthday/detail?id=1");
        assertNull(nextStarted());
    }
}
