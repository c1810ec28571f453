/*
 * Drives screens from the main page's contact tab into WebviewActivity and checks each page's
 * title, the URL its web view loaded, and the share dialog behind the title bar's right button.
 * Each step clicks a view, then takes the activity that was started with next() and reads its
 * titleCenter and webWidget fields directly. RecyclerViews are given time to bind before their
 * children are read.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.BirthdayPasswordActivity;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

import app.dialog.ShareDialog;

/** WebviewActivity shows the pages the app opens, with their titles, and shares them. */
public class WebPageTest extends AccountTestBase {

    /**
     * Lets the main looper run for 200 ms so the adapter binds and the list lays out its rows,
     * then returns the same list so callers can chain getChildAt on it.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        idleFor(200);
        return list;
    }

    @Test
    public void aSharablePageGoesToTheShareDialogsWeChatAndQq() {
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_contact).secondFragment.getView().findViewById(R.id.cl_birthday_password).performClick();
        BirthdayPasswordActivity days = (BirthdayPasswordActivity) next(main.get());
        // The fifth row of the birthday-password list opens its detail page.
        laidOut(days.findViewById(R.id.rv_list)).getChildAt(4).performClick();
        WebviewActivity page = (WebviewActivity) next(days);
        assertEquals(string(R.string.text_detail_birthday_password), page.titleCenter.getText().toString());
        String url = shadowOf(page.webWidget.webView).getLastLoadedUrl();
        // The month value changes with the date, so only the prefix and the isApp suffix are
        // fixed; the URL itself is the failure message.
        assertTrue(url, url.startsWith(server.baseUrl() + "/api/web/birthdayPassword?month=") && url.endsWith("&isApp=true"));
        // Fetching the URL confirms the server serves the page the web view was pointed at.
        assertTrue(fetch(url).contains("生日密码"));

        page.findViewById(R.id.view_title_right).performClick();
        Dialog share = latestDialog();
        assertTrue(share instanceof ShareDialog);
        RecyclerView targets = laidOut(share.findViewById(R.id.recyclerView));
        // The share sheet offers four targets; the first and the third are the ones tried below.
        assertEquals(4, targets.getChildCount());
        targets.getChildAt(0).performClick();
        // no WeChat app on this phone: the SDK says so and the page is not sent
        assertEquals(string(R.string.install_wechat_hint), toast());
        // The dialog is closed even though nothing was sent, so the button has to be clicked again
        // to bring it back.
        assertFalse(share.isShowing());

        page.findViewById(R.id.view_title_right).performClick();
        // A fresh latestDialog is taken because the earlier one was dismissed; the third target
        // shows its own install hint.
        laidOut(latestDialog().findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        assertEquals(string(R.string.install_qq_hint), toast());
    }

    @Test
    public void aServerMenuLinkTakesItsTitleFromTheUrl() {
        ActivityController<MainActivity> main = openMain();
        View tools = tab(main, R.id.rb_contact).secondFragment.getView();
        RecyclerView menu = laidOut(tools.findViewById(R.id.recyclerView));
        // The sixth item comes from the server, so the test keeps idling 100 ms at a time until
        // the menu holds six rows.
        waitFor(() -> {
            idleFor(100);
            return menu.getChildCount() == 6;
        });
        menu.getChildAt(5).performClick();
        WebviewActivity page = (WebviewActivity) next(main.get());
        // The title shown is the one carried in the link's title parameter.
        assertEquals("提醒不响怎么办", page.titleCenter.getText().toString());
        assertTrue(shadowOf(page.webWidget.webView).getLastLoadedUrl().startsWith(server.baseUrl() + "/help_android.html?from=menu&title="));
    }
}
