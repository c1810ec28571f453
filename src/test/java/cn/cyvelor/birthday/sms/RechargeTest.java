/*
 * Drives the recharge flow of the SMS screen under Robolectric. rechargeDialog signs in a fresh
 * phone and adds a birthday. It checks that zero credits show, registers a local receiver for
 * "action_pay_result", taps send, and waits for the order-type dialog's three rows. Each test then
 * pays for an order type. It checks the collected payResults, the server's order list and the
 * credit count. The receiver is registered before pay is tapped so that the result broadcast
 * reaches it.
 */
package cn.cyvelor.birthday.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialog.OrderTypeDialog;
import app.util.LocalBroadcastUtil;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;

/** With no credits, send opens the recharge dialog; paying goes to the payment stand-ins, which answer unpaid. */
public class RechargeTest extends SmsBase {

    /**
     * Filled by the receiver in rechargeDialog. JUnit makes a new test instance per test, so the
     * list starts empty and the wait on it sees only this test's broadcast.
     */
    final List<Boolean> payResults = new ArrayList<>();
    /**
     * Kept so a test can re-read the credit label after paying.
     */
    SendSmsActivity send;

    /** The SMS screen of a new user's birthday, send tapped with no credits: the recharge dialog. */
    OrderTypeDialog rechargeDialog(String phone, String friendPhone) {
        loginByPhone(phone);
        MainActivity main = start(MainActivity.class);
        send = smsOf(main, addBirthday("周七", friendPhone));
        // The label is the credit count followed by the can_be_used text; "0" is what makes send
        // open the recharge dialog.
        assertEquals("0" + string(R.string.can_be_used), text(send, R.id.tv_sms_num));
        LocalBroadcastUtil.registerReceiverForAction(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default is true, so asserting [false] needs the broadcast to carry
                // pay_result=false explicitly.
                payResults.add(intent.getBooleanExtra("pay_result", true));
            }
        }, "action_pay_result");
        send.findViewById(R.id.btn_send).performClick();
        OrderTypeDialog dialog = (OrderTypeDialog) latestDialog();
        // The rows load asynchronously, and the tests index into them, so all three must be
        // present first.
        waitFor(() -> dialog.adapter.getItemCount() == 3);
        return dialog;
    }

    @Test
    public void alipayOrderIsCreatedAndStaysUnpaid() {
        OrderTypeDialog dialog = rechargeDialog("13910000101", "13910000102");
        assertEquals("10条短信", text(dialog, R.id.title_text));
        assertEquals("¥1", text(dialog, R.id.amount_text));
        // Row 1 is the second order type; the next line confirms it is the 50-SMS one.
        row(dialog.recyclerView, 1).itemView.performClick();
        assertEquals("50条短信", dialog.presenter.getSelectedOrderType().getName());
        dialog.findViewById(R.id.payBtn).performClick();
        waitFor(() -> !payResults.isEmpty());
        assertEquals(Arrays.asList(false), payResults);
        assertEquals(Arrays.asList("4/2/unpaid"), server.orders("13910000101"));
        assertEquals(0, server.smsCredits("13910000101"));
        assertEquals("0" + string(R.string.can_be_used), text(send, R.id.tv_sms_num));
    }

    @Test
    public void weChatPayWithoutWeChatAsksToInstallIt() {
        OrderTypeDialog dialog = rechargeDialog("13910000111", "13910000112");
        // tabTwo selects the WeChat payment tab, which the toast below confirms.
        dialog.findViewById(R.id.tabTwo).performClick();
        dialog.findViewById(R.id.payBtn).performClick();
        waitFor(() -> !payResults.isEmpty());
        assertEquals(Arrays.asList(false), payResults);
        assertEquals(string(R.string.please_install_wechat), ShadowToast.getTextOfLatestToast());
        // The order is still recorded on the server as unpaid even though payment could not start.
        assertEquals(Arrays.asList("3/1/unpaid"), server.orders("13910000111"));
        assertTrue(!dialog.isShowing());
    }
}
