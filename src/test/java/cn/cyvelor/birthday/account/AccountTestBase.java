package cn.cyvelor.birthday.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.URLEncoder;

import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.wxapi.WXEntryActivity;

/** Shared steps of the account tests: a fresh install, the start to the main screen, the next screen. */
abstract class AccountTestBase extends AppTestBase {

    /** LauncherActivity, the consent accepted (on the first start), the device activated, then the main screen. */
    static ActivityController<MainActivity> openMain() {
        LauncherActivity launcher = start(LauncherActivity.class);
        passSplash(launcher);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        idleFor(300);
        return main;
    }

    /** The main screen on the given tab (R.id.rb_home, rb_contact, rb_mine). */
    static MainActivity tab(ActivityController<MainActivity> main, int tabId) {
        main.get().findViewById(tabId).performClick();
        idleFor(300);
        return main.get();
    }

    /** Back on the main screen: it resumes, as when the screen above it closes. */
    static MainActivity back(ActivityController<MainActivity> main) {
        main.pause().resume();
        idleFor(300);
        return main.get();
    }

    /** The screen that the given one (or the app runtime, from the application) opened next. */
    static Activity next(Activity from) {
        waitFor(() -> {
            idleFor(100);
            return shadowOf(from).peekNextStartedActivity() != null
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        if (shadowOf(from).peekNextStartedActivity() != null) {
            return follow(from);
        }
        return start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * WeChat's answer to the auth request (its code, or null when the user refuses), sent as the WeChat app
     * sends it: through the SDK's message channel to the app's WXEntryActivity, which is then started.
     */
    static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        answer.content = "weixin://sendresp";
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, answer);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!WXEntryActivity.class.getName().equals(sent.getComponent().getClassName())) {
            throw new AssertionError("WeChat's answer went to " + sent.getComponent());
        }
        Robolectric.buildActivity(WXEntryActivity.class, sent).setup();
    }

    /** Types a phone, asks for its code, types the code the stand-in sent. */
    static void typePhoneAndCode(Activity screen, int phoneId, int sendId, int codeId, String phone) {
        ((EditText) screen.findViewById(phoneId)).setText(phone);
        ShadowToast.reset();
        screen.findViewById(sendId).performClick();
        waitFor(() -> {
            idleFor(100);
            return "验证码已发送".equals(toast());
        });
        ((EditText) screen.findViewById(codeId)).setText(server.lastAuthCode(phone));
    }

    /** Whether the app has started this service (the services started so far are taken off the list). */
    static boolean started(Class<?> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the screen to close, running the main looper and the network. */
    static void waitFinished(Activity screen) {
        waitFor(() -> {
            idleFor(100);
            return screen.isFinishing();
        });
    }

    /** The stand-in's sid for the phone's account, signed in by another client (the account is made if new). */
    static String serverSession(String phone) {
        fetch(server.baseUrl() + "/api/user/send_auth_code?phone=" + phone);
        String reply = fetch(server.baseUrl() + "/api/user/login?phone=" + phone + "&code=" + server.lastAuthCode(phone));
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("sid").getAsString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
