/*
 * Covers the linked-accounts screen, reached from the mine tab's settings after signing in by
 * phone. Each test uses its own phone number, so that accounts on the test backend do not collide
 * between tests. Results are checked in three places: in the app's runtime user and database, in
 * the toasts and labels on screen, and on the server through getUser or its test accessors.
 * WeChat's replies are sent through the SDK channel with weChatAnswers.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AccountRelationActivity;
import cn.cyvelor.birthday.activity.BindPhoneActivity;
import cn.cyvelor.birthday.activity.EditPhoneActivity;
import cn.cyvelor.birthday.activity.MainActivity;

import com.app.dao.module.BirthdayDM;
import com.app.module.BaseRuntimeData;


/** The linked-accounts screen: change or bind the phone, link and unlink WeChat (QQ: not available), cancel the account. */
public class AccountRelationTest extends AccountTestBase {

    /**
     * Signs in first so that the settings lead to the account screen of a known user, then follows
     * each screen that is opened.
     */
    private AccountRelationActivity openFromMine(String phone) {
        loginByPhone(phone);
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_setting).performClick();
        android.app.Activity setting = next(main.get());
        setting.findViewById(R.id.account_settings).performClick();
        return (AccountRelationActivity) next(setting);
    }

    @Test
    public void theAccountsPhoneIsChangedWithTheNewPhonesCode() {
        AccountRelationActivity relation = openFromMine("13912000101");
        assertEquals("13912000101", text(relation, R.id.phone_text));
        assertEquals("已绑定", text(relation, R.id.phone_symbol));
        relation.findViewById(R.id.phone).performClick();
        EditPhoneActivity edit = (EditPhoneActivity) next(relation);
        // The new phone's code comes from the backend, as the user would receive it.
        typePhoneAndCode(edit, R.id.phoneView, R.id.sendCodeView, R.id.codeView, "13912000102");
        edit.findViewById(R.id.resetBtn).performClick();
        waitFinished(edit);
        assertEquals(string(R.string.phone_change_ok), toast());
        // The screen reloads the phone only in onResume, so it is called here after the edit
        // screen has closed.
        relation.onResume();
        assertEquals("13912000102", text(relation, R.id.phone_text));
        // The server's copy of the user must show the new phone, not only the local one.
        assertTrue(fetch(server.baseUrl() + "/api/user/getUser?sid=" + BaseRuntimeData.getInstance().getSid())
                .contains("\"phone\":\"13912000102\""));
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() {
        // Creates the account for 103 from another client, so that phone already belongs to
        // someone else.
        serverSession("13912000103");
        loginByPhone("13912000104");
        EditPhoneActivity edit = start(EditPhoneActivity.class);
        ((android.widget.EditText) edit.findViewById(R.id.phoneView)).setText("13912000103");
        edit.findViewById(R.id.sendCodeView).performClick();
        waitFor(() -> {
            idleFor(100);
            return "该手机号已被其他账号使用".equals(toast());
        });
        // When the code is refused, the send button stays enabled for another try.
        assertTrue(edit.findViewById(R.id.sendCodeView).isEnabled());
    }

    @Test
    public void bindPhoneSetsTheAccountsPhone() {
        loginByPhone("13912000105");
        BindPhoneActivity bind = start(BindPhoneActivity.class);
        typePhoneAndCode(bind, R.id.tv_phone, R.id.btn_code, R.id.et_auth, "13912000106");
        bind.findViewById(R.id.btn_interact).performClick();
        waitFinished(bind);
        assertEquals(string(R.string.message_6), toast());
        // Binding updates the runtime user's phone, not only the screen.
        assertEquals("13912000106", BaseRuntimeData.getInstance().getUser().getPhone());
    }

    @Test
    public void weChatIsLinkedWithWeChatsAuthCodeAndUnlinkedWhileQqIsNotAvailable() {
        AccountRelationActivity relation = openFromMine("13912000107");
        relation.findViewById(R.id.qq).performClick();
        // Tapping QQ changes nothing; its label and the WeChat state stay unbound.
        idleFor(200);
        assertEquals("绑定", text(relation, R.id.qq_symbol));
        assertFalse(relation.weixinBindView.isSelected());
        // refused in WeChat: the waiting ends, nothing is linked
        relation.findViewById(R.id.weixin).performClick();
        // A null code is sent as ERR_AUTH_DENIED; the waiting dialog must close without anything
        // being linked.
        weChatAnswers(null);
        assertFalse(latestDialog().isShowing());
        assertFalse(relation.weixinBindView.isSelected());
        relation.findViewById(R.id.weixin).performClick();
        weChatAnswers("code13912000107");
        waitFor(() -> {
            idleFor(100);
            return relation.weixinBindView.isSelected();
        });
        assertEquals(string(R.string.bind_success), toast());
        assertEquals("已绑定", text(relation, R.id.weixin_symbol));
        String openId = BaseRuntimeData.getInstance().getUser().getWeixinToken();
        // The openId is read from the runtime user after linking; it must begin with wx.
        assertTrue(openId.startsWith("wx"));
        // serverSession signs the existing account in again to get a sid, and the server's user
        // must hold the same openId.
        assertTrue(fetch(server.baseUrl() + "/api/user/getUser?sid=" + serverSession("13912000107")).contains(openId));

        relation.findViewById(R.id.weixin).performClick();
        // Unlinking asks for confirmation first.
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> {
            idleFor(100);
            return !relation.weixinBindView.isSelected();
        });
        // After unlinking, the token is an empty string, not null.
        assertEquals("", BaseRuntimeData.getInstance().getUser().getWeixinToken());
        assertEquals("绑定", text(relation, R.id.weixin_symbol));
    }

    @Test
    public void cancellingTheAccountRemovesItAndItsLocalEntries() {
        AccountRelationActivity relation = openFromMine("13912000108");
        String userId = BaseRuntimeData.getInstance().getUser().getId();
        // A birthday tied to this user's id, so the test can check that cancelling the account
        // deletes local entries.
        BirthdayDM birthday = new BirthdayDM();
        birthday.setName("小红");
        birthday.setUserId(userId);
        birthday.setGregorianBirthday(1995, 5, 20);
        birthday.create();
        relation.findViewById(R.id.logout).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> {
            idleFor(100);
            return !BaseRuntimeData.getInstance().isLogin();
        });
        assertEquals(string(R.string.unbind_success), toast());
        // No row with the user's id may remain in the local database.
        assertTrue(BirthdayDM.dbOperator().findBy(q -> q.where(com.app.dao.module.BirthdayDMDao.Properties.UserId.eq(userId))).isEmpty());
        Intent home = shadowOf(relation).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // MainActivity is opened with FLAG_ACTIVITY_CLEAR_TASK, so the back stack is dropped.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        try {
            // smsCredits throws IllegalArgumentException for an unknown phone; if it returns, the
            // account still exists and the test fails.
            server.smsCredits("13912000108");
            throw new AssertionError("the account is still on the server");
        } catch (IllegalArgumentException gone) {
            // the stand-in has no such user any more
        }
    }
}
