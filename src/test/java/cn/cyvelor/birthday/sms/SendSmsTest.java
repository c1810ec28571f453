/*
 * Exercises SendSmsActivity from its entry points under Robolectric: a birthday's detail, the
 * group-send screen, and the template screens that feed it content. With credits, send schedules
 * the SMS on the test server. Without them, or with too few for the group, the app either hands
 * off to the phone's SMS app or refuses and offers recharge. Checks compare view text, toasts,
 * started intents and result codes against the server's credits, liked templates and scheduled
 * list.
 */
package cn.cyvelor.birthday.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.birthday.ui.BirthdayDetailFragment;
import app.dialog.OrderTypeDialog;
import app.prefs.PrefsHelper;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.MySmsActivity;
import cn.cyvelor.birthday.activity.SelectSmsTypeActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;
import cn.cyvelor.birthday.activity.SmsGroupSendActivity;
import cn.cyvelor.birthday.activity.SmsListActivity;
import cn.qqtheme.framework.wheelview.widget.DateTimeWheelLayout;
import com.app.dao.module.BirthdayDM;

/** A birthday SMS, scheduled on the server with credits, or sent through the phone's SMS app. */
public class SendSmsTest extends SmsBase {

    @Test
    public void scheduledSmsFromABirthdaySpendsACredit() {
        // Three credits on the server; main(3) waits until the init call copies them into the
        // "smsCount" pref, so the label below reads them.
        signInWithCredits("13910000001", 3);
        MainActivity main = main(3);
        BirthdayDM li = addBirthday("李四", "13910000002");
        SendSmsActivity send = smsOf(main, li);
        assertEquals("3" + string(R.string.can_be_used), text(send, R.id.tv_sms_num));
        assertEquals("李四", text(send, R.id.receiver_text));
        assertEquals("生日快乐！愿你新的一岁一切顺利。", send.contentEdit.getText().toString());

        send.findViewById(R.id.btn_send).performClick();
        // The preview joins the receiver name, a comma, the content, then " -" and a signature.
        // The phone-SMS path later shows the same " -" join.
        assertEquals("李四,生日快乐！愿你新的一岁一切顺利。 -用户0001", text(latestDialog(), R.id.tv_content));
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        // idleFor inside the condition lets queued callbacks run between checks; the screen
        // finishes only after the server accepts the SMS.
        waitFor(() -> {
            idleFor(100);
            return send.isFinishing();
        });
        assertEquals("已预约发送1条短信", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());
        // One credit spent: 3 becomes 2, both on the server and in the local pref.
        assertEquals(2, server.smsCredits("13910000001"));
        assertEquals(2, PrefsHelper.getInstance(main).getLong("smsCount"));
    }

    @Test
    public void groupSendTakesATemplateWithLikesAndClosesWhenScheduled() {
        signInWithCredits("13910000011", 2);
        addBirthday("王五", "13910000012");
        MainActivity main = main(2);
        main.findViewById(R.id.ll_sms_group_send).performClick();
        SmsGroupSendActivity group = (SmsGroupSendActivity) follow(main);
        // Tapping the row's container selects it, and the confirm label counts the selection as
        // "(1)".
        row(group.contactList, 0).itemView.findViewById(R.id.container_layout).performClick();
        assertEquals(string(R.string.confirm) + "(1)", text(group, R.id.tv_sms_list));
        group.findViewById(R.id.tv_sms_list).performClick();
        // The group screen starts the send screen for a result. The test builds that screen from
        // the captured intent with a controller, which it keeps for newIntent later. It also keeps
        // the request code for onActivityResult.
        ShadowActivity.IntentForResult toSend = shadowOf(group).getNextStartedActivityForResult();
        ActivityController<SendSmsActivity> sendScreen = Robolectric.buildActivity(SendSmsActivity.class, toSend.intent).setup();
        SendSmsActivity send = sendScreen.get();
        waitFor(() -> send.contentEdit.length() > 0);
        assertEquals("王五", text(send, R.id.receiver_text));

        send.findViewById(R.id.input_content).performClick();
        SelectSmsTypeActivity types = (SelectSmsTypeActivity) follow(send);
        waitFor(() -> types.smsTypeAdapter.getItemCount() == 2);
        // Each type row holds its own nested list_view; item 1 there is the category the list
        // titles 送长辈.
        row(row(types.smsTypeListView, 0).itemView.findViewById(R.id.list_view), 1).itemView.performClick();
        SmsListActivity list = (SmsListActivity) follow(types);
        waitFor(() -> list.adapter.getItemCount() == 2);
        assertEquals("送长辈", text(list, R.id.tv_title_center));
        row(list.recyclerView, 0).itemView.findViewById(R.id.like_text).performClick();
        // The like count rises on screen at once, and the server records the like afterwards,
        // hence the separate wait.
        assertEquals("31", text(row(list.recyclerView, 0).itemView, R.id.like_text));
        waitFor(() -> server.likedTemplates("13910000011").size() == 1);
        row(list.recyclerView, 1).itemView.performClick();
        // Picking a template finishes the list and restarts the send screen with CLEAR_TOP and
        // SINGLE_TOP. The existing instance takes it through newIntent, which the test delivers by
        // hand.
        assertTrue(list.isFinishing());
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        sendScreen.newIntent(back);
        assertEquals("感谢您多年的关爱，祝您生日快乐，岁岁平安。", send.contentEdit.getText().toString());

        sendAndConfirm(send);
        // The scheduled group of one spends one credit: 2 becomes 1.
        assertEquals(1, server.smsCredits("13910000011"));
        // Robolectric does not return the result by itself, so the send screen's result code is
        // passed on by hand. Receiving it closes the group screen.
        group.onActivityResult(toSend.requestCode, shadowOf(send).getResultCode(), null);
        assertTrue(group.isFinishing());
    }

    @Test
    public void theDayBeforeAndTheTimeChosenSetWhenTheServerSends() {
        signInWithCredits("13910000061", 1);
        MainActivity main = main(1);
        SendSmsActivity send = smsOf(main, addBirthday("钱二", "13910000062"));
        send.findViewById(R.id.set_date).performClick();
        // Row 1 of the day picker is the one-day advance shown as 提前1天.
        row(latestDialog().findViewById(R.id.recyclerView), 1).itemView.performClick();
        assertEquals("提前1天", text(send, R.id.remind_date_day));
        send.findViewById(R.id.set_time).performClick();
        DateTimeWheelLayout wheels = latestDialog().findViewById(R.id.wheel_layout);
        // The next assertion checks that the hour and minute wheels landed on 20:30.
        wheels.getHourWheelView().scrollTo(20);
        wheels.getMinuteWheelView().scrollTo(30);
        latestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("20:30", text(send, R.id.remind_time_text));
        sendAndConfirm(send);

        // Tab 1 of MySmsActivity lists the scheduled messages.
        BirthdayDetailFragment scheduled = MySmsTest.tab(start(MySmsActivity.class), 1, BirthdayDetailFragment.class);
        waitFor(() -> scheduled.adapter.getItemCount() == 1);
        // A birthday entered with today's date next falls a year from now, so the expected send
        // day is one year forward and then one day back. Calendar handles month and year rollover.
        Calendar dayBefore = Calendar.getInstance();
        dayBefore.add(Calendar.YEAR, 1);
        dayBefore.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dayBefore.getTime()) + " 20:30",
                text(row(scheduled.recyclerView, 0).itemView, R.id.time_text));
    }

    @Test
    public void withoutWeChatTheSwitchGoesOffAndSendOpensThePhonesSmsApp() {
        // Plain login with no credits or VIP, so send cannot schedule on the server.
        loginByPhone("13910000021");
        MainActivity main = start(MainActivity.class);
        SendSmsActivity send = smsOf(main, addBirthday("赵六", "13910000022"));
        // No WeChat is installed under Robolectric, so the switch is turned back off with a toast.
        send.enableSwitch.performClick();
        assertFalse(send.enableSwitch.isChecked());
        assertEquals(string(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());

        // Empty content is refused with a toast before any intent starts.
        send.contentEdit.setText("");
        send.findViewById(R.id.btn_send).performClick();
        assertEquals(string(R.string.please_input_share_content), ShadowToast.getTextOfLatestToast());
        send.contentEdit.setText("生日快乐");
        ((EditText) send.findViewById(R.id.edit_signature)).setText("小明");
        send.findViewById(R.id.btn_send).performClick();
        // Sending falls through to the phone's SMS app: ACTION_SENDTO to smsto: plus the
        // receiver's phone. The body is the content, " -", and the signature.
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13910000022", sms.getDataString());
        assertEquals("生日快乐 -小明", sms.getStringExtra("sms_body"));
    }

    @Test
    public void aGroupLargerThanTheServerCreditsIsRefusedWithTheRechargeRoute() {
        // One credit but two receivers selected, so the server refuses the group.
        signInWithCredits("13910000031", 1);
        MainActivity main = main(1);
        addBirthday("孙一", "13910000032");
        addBirthday("孙二", "13910000033");
        main.findViewById(R.id.ll_sms_group_send).performClick();
        SmsGroupSendActivity group = (SmsGroupSendActivity) follow(main);
        row(group.contactList, 0).itemView.findViewById(R.id.container_layout).performClick();
        row(group.contactList, 1).itemView.findViewById(R.id.container_layout).performClick();
        group.findViewById(R.id.tv_sms_list).performClick();
        SendSmsActivity send = (SendSmsActivity) follow(group);
        waitFor(() -> send.contentEdit.length() > 0);
        send.findViewById(R.id.btn_send).performClick();
        // The first confirm sends, and the refusal then opens a new dialog. The null check covers
        // moments when the latest dialog has no tv_content.
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> latestDialog().findViewById(R.id.tv_content) != null
                && text(latestDialog(), R.id.tv_content).equals("短信余额不足，请先充值"));
        // Accepting the balance message opens the recharge dialog; the send screen stays open and
        // no credit is spent.
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(latestDialog() instanceof OrderTypeDialog);
        assertFalse(send.isFinishing());
        assertEquals(1, server.smsCredits("13910000031"));
    }

    @Test
    public void templatesLoadPageByPageUpToTheLastAndRefreshFromTheFirst() {
        loginByPhone("13910000051");
        SelectSmsTypeActivity types = start(SelectSmsTypeActivity.class);
        waitFor(() -> types.smsTypeAdapter.getItemCount() == 2);
        row(row(types.smsTypeListView, 0).itemView.findViewById(R.id.list_view), 0).itemView.performClick();
        SmsListActivity list = (SmsListActivity) follow(types);
        // Pages load five at a time: 5, then 10, then 12, where the last page holds only 2.
        waitFor(() -> list.adapter.getItemCount() == 5);
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.adapter.getItemCount() == 10);
        list.refreshLayout.autoLoadMore();
        waitFor(() -> list.adapter.getItemCount() == 12);
        // At 12 no page remains, so load-more ends at once instead of staying in the loading
        // state.
        list.refreshLayout.autoLoadMore();
        assertFalse(list.refreshLayout.isLoading());
        // Refresh reloads from the first page, replacing the rows rather than appending, so the
        // count returns to 5.
        list.refreshLayout.autoRefresh();
        waitFor(() -> list.adapter.getItemCount() == 5);
    }

    @Test
    public void loggedOutTemplatesAndAnEmptyGroupAreRefused() {
        // Logged out, picking a category starts LoginActivity instead of the template list.
        SelectSmsTypeActivity types = start(SelectSmsTypeActivity.class);
        waitFor(() -> types.smsTypeAdapter.getItemCount() == 2);
        row(row(types.smsTypeListView, 0).itemView.findViewById(R.id.list_view), 0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(types).getNextStartedActivity().getComponent().getClassName());

        loginByPhone("13910000041");
        // Logged in but with no receiver selected, confirm shows a toast and starts nothing.
        SmsGroupSendActivity group = start(SmsGroupSendActivity.class);
        group.findViewById(R.id.tv_sms_list).performClick();
        assertEquals(string(R.string.please_select_receiver), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(group).getNextStartedActivity());
    }
}
