package cn.cyvelor.birthday.tools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.app.dao.DaoManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.activity.WebviewActivity;

/** What the tools tests share: the main screen on a tab, rows of a list, the web screen's page. */
public abstract class ToolsBase extends AppTestBase {

    static ActivityController<MainActivity> mainController;

    /** MainActivity as the splash opens it, its startup dialog closed, then the given tab tapped. */
    static MainActivity mainOnTab(int tabId) {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = mainController.get();
        Dialog startup = latestDialog();
        if (startup != null && startup.isShowing()) {
            startup.dismiss();
        }
        main.findViewById(tabId).performClick();
        idleFor(100);
        return main;
    }

    /** Back from the opened screen to MainActivity, which comes to the front again. */
    static void backToMain(Activity opened) {
        opened.finish();
        mainController.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The url that the web screen's WebView was asked to load. */
    static String loadedUrl(Activity web) {
        return shadowOf(((WebviewActivity) web).webWidget.webView).getLastLoadedUrl();
    }

    /** The page at the url, as the WebView would get it from the stand-in. */
    static String fetch(String url) {
        try (InputStream in = new URL(new java.net.URI(url).toASCIIString()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static final int TOOLS = R.id.rb_contact;
    static final int MINE = R.id.rb_mine;
}
