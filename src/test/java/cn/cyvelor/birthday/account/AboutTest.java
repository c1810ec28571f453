/*
 * Walks from the mine tab through settings to AboutMeActivity, then checks the version text and
 * the URLs of the agreement and privacy pages. It also checks the share text and the app market
 * intent. A second test copies the QQ group number to the clipboard, then turns on activity
 * checking so that the market has no handler and rating falls back to the group dialog.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AboutMeActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.SettingActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

import com.app.module.BaseRuntimeData;

import app.dialog.QqGroupDialog;

/** AboutMeActivity (version, agreement and privacy pages, share, rate) and the mine tab's QQ group. */
public class AboutTest extends AccountTestBase {

    /**
     * The URL last loaded into the page's WebView.
     */
    private static String loaded(WebviewActivity page) {
        return shadowOf(page.webWidget.webView).getLastLoadedUrl();
    }

    @Test
    public void aboutShowsTheVersionPagesShareTextAndMarket() {
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_setting).performClick();
        SettingActivity settings = (SettingActivity) next(main.get());
        settings.findViewById(R.id.about_me_btn).performClick();
        AboutMeActivity about = (AboutMeActivity) next(settings);
        // The version text shown for the app; it must match exactly.
        assertEquals("V1.0", text(about, R.id.version));

        // The suffix that the app adds to its pages; with a sid of abc it reads
        // ?sid=abc&isApp=true.
        String sid = "?sid=" + BaseRuntimeData.getInstance().getSid() + "&isApp=true";
        about.findViewById(R.id.protocol).performClick();
        // next starts the queued WebviewActivity, so its load has already run when the URL is
        // read.
        assertTrue(loaded((WebviewActivity) next(about)).endsWith("/useragreement.html" + sid));
        about.findViewById(R.id.feedback).performClick();
        assertTrue(loaded((WebviewActivity) next(about)).endsWith("/privacypolicytwo.html" + sid));

        about.findViewById(R.id.share).performClick();
        // The share intent is not queued at once, so the looper runs until it appears.
        waitFor(() -> {
            idleFor(100);
            return shadowOf(about).peekNextStartedActivity() != null;
        });
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text ends with the share page on the test backend's own base URL.
        assertEquals("生日提醒\n记住每一个重要的日子，生日、纪念日一个都不落下。\n" + server.baseUrl() + "/share.html",
                share.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.rate).performClick();
        // Rating queues the market intent straight away, so no waiting is needed here.
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.cyvelor.birthday", market.getDataString());
    }

    @Test
    public void theQqGroupDialogCopiesTheGroupAndStandsInForAMissingMarket() {
        ActivityController<MainActivity> main = openMain();
        View mine = tab(main, R.id.rb_mine).thirdFragment.getView();
        mine.findViewById(R.id.cl_join_qq_group).performClick();
        QqGroupDialog group = (QqGroupDialog) latestDialog();
        group.findViewById(R.id.copyGroupNumView).performClick();
        assertEquals(string(R.string.string_copy_success), toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The exact number that the copy button places on the clipboard.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        group.dismiss();

        // no app market on this phone: rating falls back to the QQ group
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mine.findViewById(R.id.cl_rate_app).performClick();
        // A second, showing QqGroupDialog distinct from the dismissed one shows that the fallback
        // opened it.
        assertTrue(latestDialog() instanceof QqGroupDialog && latestDialog() != group && latestDialog().isShowing());
    }
}
