package cn.cyvelor.birthday.sms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.http.HttpClient;
import app.prefs.PrefsHelper;
import app.presenter.WeChatPresenter;
import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.BirthdayDetailActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SendSmsActivity;
import com.app.dao.DaoManager;
import com.app.dao.module.BirthdayDM;
import com.app.dao.module.BirthdayDMDao;
import com.app.module.BaseRuntimeData;
import lib.loading.LoadingHud;

/** What the SMS tests share: a user with credits, a birthday typed in, the SMS screen of a birthday. */
public abstract class SmsBase extends AppTestBase {

    /** The user has allowed what the add screen asks for, so it asks nothing. */
    @Before
    public void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Signs in; the server then makes the user a VIP with the given SMS credits, and the user signs
     * in again, so that the app holds the VIP state that lets the init call bring the credits.
     */
    static void signInWithCredits(String phone, int credits) {
        loginByPhone(phone);
        server.grantVip(phone, 31);
        server.grantSmsCredits(phone, credits);
        loginByPhone(phone);
        waitFor(() -> BaseRuntimeData.getInstance().getUser().getVipLevel() > 0);
    }

    /** MainActivity started; its init call has brought the credits (VIP users only). */
    static MainActivity main(int credits) {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> PrefsHelper.getInstance(main).getLong("smsCount") == credits);
        return main;
    }

    /** A birthday typed in on the add screen (today's date from the calendar dialog), saved. */
    static BirthdayDM addBirthday(String name, String phone) {
        Activity add = start(AddBirthdayActivity.class);
        ((EditText) add.findViewById(R.id.name_edit)).setText(name);
        ((EditText) add.findViewById(R.id.phone_edit)).setText(phone);
        add.findViewById(R.id.date_view).performClick();
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.view_title_right).performClick();
        waitFor(add::isFinishing);
        return (BirthdayDM) BirthdayDM.dbOperator().findFirstBy(q -> q.where(BirthdayDMDao.Properties.Name.eq(name)));
    }

    /** The birthday's detail as the list opens it, then its SMS button; the server's draft loaded. */
    static SendSmsActivity smsOf(MainActivity main, BirthdayDM birthday) {
        main.openActivityWithString(BirthdayDetailActivity.class, "" + birthday.getId());
        Activity detail = follow(main);
        detail.findViewById(R.id.iv_contact_person).performClick();
        SendSmsActivity send = (SendSmsActivity) follow(detail);
        waitFor(() -> send.contentEdit.length() > 0);
        return send;
    }

    /** Send tapped and the confirmation accepted; the screen closes once the server has it. */
    static void sendAndConfirm(SendSmsActivity send) {
        send.findViewById(R.id.btn_send).performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> {
            idleFor(100);
            return send.isFinishing();
        });
    }
}
