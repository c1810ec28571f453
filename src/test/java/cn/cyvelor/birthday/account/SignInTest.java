/*
 * Tests phone sign-in and third-party binding from the mine tab. Without a working one-click
 * login, LoginActivity hands over to PhoneLoginActivity. A phone and code login then sets the
 * session, starts SyncService and pulls server-side tags into the local Tag table. Further cases
 * cover the agreement prompt, a wrong code, the first-registration dialog and a new WeChat user
 * who must bind a phone.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AccountRelationActivity;
import cn.cyvelor.birthday.activity.LoginActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.PhoneLoginActivity;
import cn.cyvelor.birthday.activity.ThirdLoginBindPhoneActivity;
import cn.cyvelor.birthday.service.SyncService;

import com.app.dao.module.Tag;
import com.app.module.BaseRuntimeData;
import com.app.module.User;

/** Sign-in from the mine tab (one-click unavailable, then phone and code), its rules, third-party binding. */
public class SignInTest extends AccountTestBase {

    @Test
    public void signInFallsBackToThePhoneCodeThenSyncsAndFetchesTheTags() {
        String phone = "13912000001";
        // The account is made on the server first so that a tag can be added there; after login,
        // sync must bring it down.
        String sid = serverSession(phone);
        fetch(server.baseUrl() + "/api/tag/add?sid=" + sid + "&name=" + encode("同事"));
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_user_info).performClick();
        // One-click login fails at once, starts the phone login and finishes itself, so both
        // activities are taken from the start chain.
        LoginActivity oneClick = (LoginActivity) next(main.get());
        PhoneLoginActivity login = (PhoneLoginActivity) next(oneClick);
        assertEquals(string(R.string.label_one_key_failed), toast());
        assertTrue(oneClick.isFinishing());
        // no WeChat app and no QQ: their buttons are hidden
        assertEquals(View.INVISIBLE, login.findViewById(R.id.wechat_login_btn).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.qq_login_btn).getVisibility());

        login.findViewById(R.id.agreement_check_view).performClick();
        typePhoneAndCode(login, R.id.phone_edit_view, R.id.send_code_edit_view, R.id.code_edit_view, phone);
        login.findViewById(R.id.login_btn).performClick();
        waitFinished(login);
        assertEquals(string(R.string.login_success), toast());
        assertTrue(BaseRuntimeData.getInstance().isLogin());
        assertTrue(started(SyncService.class));
        // The sync runs in the background, so the local table is polled until it holds exactly the
        // one server tag.
        waitFor(() -> {
            idleFor(100);
            List<?> tags = Tag.dbOperator().findAll();
            return tags.size() == 1 && "同事".equals(((Tag) tags.get(0)).getName());
        });
        View mine = back(main).thirdFragment.getView();
        assertEquals("用户0001", text(mine, R.id.tv_user));
        // A signed-in user without VIP sees the open-VIP row.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.cl_open_vip).getVisibility());
    }

    @Test
    public void loginWithoutTheAgreementAsksForItFirst() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        typePhoneAndCode(login, R.id.phone_edit_view, R.id.send_code_edit_view, R.id.code_edit_view, "13912000002");
        login.findViewById(R.id.login_btn).performClick();
        // Logging in without the agreement ticked shows a dialog and does nothing yet.
        Dialog agreement = latestDialog();
        assertTrue(agreement.isShowing());
        assertFalse(BaseRuntimeData.getInstance().isLogin());
        // Confirming the dialog ticks the agreement and carries on with the login.
        agreement.findViewById(R.id.confirmBtn).performClick();
        waitFinished(login);
        assertTrue(login.findViewById(R.id.agreement_check_view).isSelected());
        assertEquals("13912000002", BaseRuntimeData.getInstance().getUser().getPhone());
    }

    @Test
    public void aWrongCodeGetsTheServersReason() {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        login.findViewById(R.id.agreement_check_view).performClick();
        typePhoneAndCode(login, R.id.phone_edit_view, R.id.send_code_edit_view, R.id.code_edit_view, "13912000003");
        ((android.widget.EditText) login.findViewById(R.id.code_edit_view)).setText("x" + server.lastAuthCode("13912000003"));
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> {
            idleFor(100);
            // The toast carries the server's own error text.
            return "验证码错误或已过期".equals(toast());
        });
        assertFalse(login.isFinishing());
        assertFalse(BaseRuntimeData.getInstance().isLogin());
    }

    @Test
    public void aFirstRegistrationOffersTheLinkedAccounts() {
        // Main is opened before login so the first-registration dialog appears over it.
        ActivityController<MainActivity> main = openMain();
        loginByPhone("13912000004");
        Dialog offer = latestDialog();
        assertTrue(offer.isShowing());
        assertEquals(string(R.string.user_new_msg), ((android.widget.TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        // Confirming the offer opens AccountRelationActivity.
        offer.findViewById(R.id.tv_confirm).performClick();
        assertTrue(next(main.get()) instanceof AccountRelationActivity);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneToSignIn() {
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_user_info).performClick();
        // The first started activity is the one-click LoginActivity, which hands over to
        // PhoneLoginActivity, so next is taken twice.
        PhoneLoginActivity login = (PhoneLoginActivity) next(next(main.get()));
        login.findViewById(R.id.agreement_check_view).performClick();
        // the button WeChat's app would show; its answer comes back to WXEntryActivity
        login.findViewById(R.id.wechat_login_btn).performClick();
        // The code sent back to WXEntryActivity belongs to an account with no phone yet, so the
        // bind screen follows.
        weChatAnswers("code13912000005");
        ThirdLoginBindPhoneActivity bind = (ThirdLoginBindPhoneActivity) next(login);
        assertTrue(login.isFinishing());
        typePhoneAndCode(bind, R.id.et_phone, R.id.tv_get_code, R.id.et_code, "13912000005");
        bind.findViewById(R.id.btn_commit).performClick();
        waitFinished(bind);
        User user = BaseRuntimeData.getInstance().getUser();
        // The account gets a name starting with "微信用户" and a token starting with "wx".
        assertTrue(user.getName().startsWith("微信用户"));
        assertTrue(user.getWeixinToken().startsWith("wx"));
        assertEquals("13912000005", user.getPhone());
        assertTrue(started(SyncService.class));
        assertEquals(user.getName(), text(back(main).thirdFragment.getView(), R.id.tv_user));
    }
}
