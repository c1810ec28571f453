package cn.cyvelor.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.http.HttpClient;
import app.http.PayCallback;
import app.prefs.PrefsHelper;
import app.util.LocalBroadcastUtil;
import app.presenter.WeChatPresenter;
import backend.BackendServer;
import cn.cyvelor.birthday.receiver.DownloadCompleteReceiver;
import cn.cyvelor.birthday.service.UpdateService;
import com.app.dao.DaoManager;
import com.bumptech.glide.Glide;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import lib.loading.LoadingHud;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import app.dialog.PrivacyDialog;
import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.PhoneLoginActivity;
import com.app.module.BaseRuntimeData;

/**
 * Runs the app as Android does: MyApplication from the manifest, screens started by their intents,
 * against the backend stand-in that AppRunner starts.
 */
@RunWith(AppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    public static final BackendServer server = AppRunner.server;

    /** An installed app is signed: Robolectric's package manager gets a signature for this one. */
    @Before
    public void signPackage() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
    }

    /**
     * Android runs the app in a new process each time: the network calls still under way finish
     * here, and the process-wide singletons (the runtime data with its user and front activity,
     * the database, the settings, the HTTP session, Glide, the local broadcasts with their receivers,
     * the loading dialog, the download state)
     * are dropped, so that the next test's application starts them afresh.
     */
    @After
    public void endProcess() throws Exception {
        if (HttpClient.instance != null) {
            HttpClient.instance.executor.shutdown();
            HttpClient.instance.executor.awaitTermination(10, TimeUnit.SECONDS);
            HttpClient.instance = null;
        }
        Glide.tearDown();
        DaoManager.getInstance().close();
        DaoManager.instance = null;
        BaseRuntimeData.instance = null;
        WeChatPresenter.instance = null;
        LocalBroadcastUtil.manager = null;
        UpdateService.downloading = false;
        DownloadCompleteReceiver.downloadId = -1;
        for (Field f : new Field[]{PrefsHelper.class.getDeclaredField("instance"), LoadingHud.class.getDeclaredField("current"),
                LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** The phone's calendar provider: a stand-in (stubs/) registered for the calendar authority. */
    @Before
    public void registerSystemCalendar() {
        Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, "com.android.calendar");
    }

    /**
     * Runs, as Android would, the IntentServices that the app has started so far (and those that
     * they start), each on this thread; returns how many ran.
     */
    public static int runStartedServices() {
        int ran = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                @SuppressWarnings("unchecked")
                android.app.IntentService service = Robolectric.buildService(
                        (Class<? extends android.app.IntentService>) cls, intent).create().get();
                java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            ran++;
        }
        return ran;
    }

    /** Runs the main looper, and waits for the network, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until no network call is under way, and lets their answers run on the main thread. */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) HttpClient.getInstance().executor;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An answer of the backend stand-in, asked through the app's own API classes. */
    public static <T> T ask(Consumer<PayCallback<T>> call) {
        AtomicReference<T> answer = new AtomicReference<>();
        call.accept(new PayCallback<T>() {
            @Override
            public void onResult(T result) {
                answer.set(result);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** The page or answer at the url, as the WebView or another client of the stand-in would get it. */
    public static String fetch(String url) {
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending main-thread work and delayed posts run (up to the given time). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return screen(cls, intent).get();
    }

    private static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The screen that the given one asked Android to open next, started as Android would. */
    public static Activity follow(Activity from) {
        return followScreen(from).get();
    }

    /** Like follow, but hands back the screen's controller, so it can be paused and resumed as Android does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> followScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        return (ActivityController<T>) screen(next);
    }

    /** The activity that the intent names, started as Android would. */
    public static Activity start(Intent intent) {
        return screen(intent).get();
    }

    private static ActivityController<? extends Activity> screen(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return screen(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the app's timers and network answers until the screen asks Android to open another. */
    public static void waitForNext(Activity from) {
        waitFor(() -> {
            idleFor(200);
            return shadowOf(from).peekNextStartedActivity() != null;
        });
    }

    /**
     * LauncherActivity's part of the start: the privacy consent accepted when it asks, then the
     * device's activation and the splash, until it opens MainActivity (see waitForNext).
     */
    public static void passSplash(LauncherActivity launcher) {
        Dialog consent = latestDialog();
        if (consent instanceof PrivacyDialog && consent.isShowing()) {
            consent.findViewById(R.id.confirmBtn).performClick();
        }
        waitForNext(launcher);
    }

    /**
     * Signs in as a user does: PhoneLoginActivity, the agreement ticked, a code asked for, the code
     * that the backend stand-in sent for this request typed in (the phone may have had one before),
     * login tapped, and the screen closed once signed in.
     */
    public static void loginByPhone(String phone) {
        String before = server.lastAuthCode(phone);
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_edit_view)).setText(phone);
        View agreement = login.findViewById(R.id.agreement_check_view);
        if (!agreement.isSelected()) {
            agreement.performClick();
        }
        login.findViewById(R.id.send_code_edit_view).performClick();
        waitFor(() -> server.lastAuthCode(phone) != null && !server.lastAuthCode(phone).equals(before));
        ((EditText) login.findViewById(R.id.code_edit_view)).setText(server.lastAuthCode(phone));
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** The view laid out at the given size in pixels and drawn on white. */
    public static Bitmap drawn(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The text that a TextView on the screen, in the dialog or below the view shows. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The holder of a list's row, after the list is laid out as on a 1080 px wide screen. */
    public static RecyclerView.ViewHolder row(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        return recycler.findViewHolderForAdapterPosition(position);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
