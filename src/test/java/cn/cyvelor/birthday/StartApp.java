/*
 * Drives the app's start from LauncherActivity to MainActivity, the way a user would, and saves a
 * PNG of each screen and dialog along the way to target/screens/. The test runs the dialogs, tabs
 * and back presses in order, and calls save after each step. The screen field tells save whether
 * it is drawing a full screen or a dialog. The shot counter numbers the files in the order they
 * were taken.
 */
package cn.cyvelor.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.MainActivity;

/**
 * The app's start, as README describes: MyApplication from the manifest, LauncherActivity launched,
 * the consent accepted, then MainActivity and each of its tabs, and two back presses. A picture of
 * each screen goes to target/screens/. Run it with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    /**
     * Counts the pictures taken; save increments it before naming, so the first file is
     * 01-launcher-consent.png.
     */
    private int shot;
    /**
     * The activity in front at the moment; save compares its decor view with the view it is given.
     */
    private Activity screen;

    @Test
    public void start() throws IOException {
        System.out.println("backend stand-in: " + server.baseUrl());
        LauncherActivity launcher = start(LauncherActivity.class);
        screen = launcher;
        // Right after the launcher starts, the latest dialog is the privacy consent it shows.
        Dialog consent = latestDialog();
        save("launcher-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.confirmBtn).performClick();
        waitForNext(launcher);
        // Starts the MainActivity intent that the launcher queued once the consent was accepted.
        MainActivity main = (MainActivity) follow(launcher);
        screen = main;
        System.out.println("now on " + main.getClass().getName());
        save("main-birthdays", main.getWindow().getDecorView());
        Dialog startup = latestDialog();
        // latestDialog still returns the consent when no newer dialog was made, so that case is
        // excluded along with a null or hidden one.
        if (startup != null && startup.isShowing() && startup != consent) {
            // The permission dialog: confirmed, and the system's request allowed, as a user would.
            save("main-permission-dialog", startup.getWindow().getDecorView());
            startup.findViewById(R.id.btn_action).performClick();
            // The permissions that the dialog's button asked for, as Robolectric recorded the
            // request.
            String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
            shadowOf(main.getApplication()).grantPermissions(asked);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every asked permission reads as allowed.
            int[] granted = new int[asked.length];
            // Robolectric does not answer the request itself, so the callback is called directly
            // with the recorded request code.
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, granted);
            idleFor(500);
            save("main-birthdays-after-permissions", main.getWindow().getDecorView());
        }
        main.findViewById(R.id.rb_contact).performClick();
        idleFor(100);
        RecyclerView menu = main.secondFragment.getView().findViewById(R.id.recyclerView);
        TextView city = main.secondFragment.getView().findViewById(R.id.cityText);
        // The tools tab fills its menu and city text from network answers, so it waits for both to
        // be non-empty.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0 && city.getText().length() > 0);
        // the menu's icons come from the server through Glide: the picture waits until each row shows its icon
        waitFor(() -> {
            idleFor(100);
            for (int i = 0; i < menu.getChildCount(); i++) {
                // Any laid-out row whose icon has no drawable yet makes this check fail and try
                // again.
                if (((ImageView) menu.getChildAt(i).findViewById(R.id.icon)).getDrawable() == null) {
                    return false;
                }
            }
            // Without this, an empty list would pass the loop vacuously.
            return menu.getChildCount() > 0;
        });
        save("main-tools", main.getWindow().getDecorView());
        main.findViewById(R.id.rb_mine).performClick();
        idleFor(500);
        save("main-mine", main.getWindow().getDecorView());
        main.findViewById(R.id.rb_home).performClick();
        idleFor(500);
        for (int i = 0; i < 2; i++) {
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // If onKeyDown does not consume the back key, it falls back to onBackPressed, as the
            // system would.
            if (!main.onKeyDown(KeyEvent.KEYCODE_BACK, back)) {
                main.onBackPressed();
            }
            idleFor(500);
        }
        System.out.println("ended on " + main.getClass().getName() + (main.isFinishing() ? " (finishing: the app has ended)" : ""));
    }

    /**
     * Draws the view 1080 px wide and saves it as a numbered PNG; for example, the third shot
     * named main-tools becomes 03-main-tools.png.
     */
    private void save(String name, View view) throws IOException {
        int width = 1080;
        int height = 1920;
        // A screen fills the display; a dialog's window takes the height it needs.
        int mode = view == screen.getWindow().getDecorView() ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, mode));
        // Math.max keeps the height at least 1, because Bitmap.createBitmap rejects a zero height.
        view.layout(0, 0, width, Math.max(1, view.getMeasuredHeight()));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked, since it is false when the folder already exists.
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
