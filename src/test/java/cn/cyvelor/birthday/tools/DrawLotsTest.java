/*
 * Drives the daily lot screen against the test server. draw taps start, waits for the presenter to
 * hold a new result, then hands over to waitForResultDialog. That method waits for the animation
 * to decode, starts it by hand and waits for the result dialog that replaces it. The tests check
 * the sound, the dialog texts, the detail and history screens, the sign-in step and the single
 * free draw. Results are compared by reference, so a new draw is seen even if it holds the same
 * lot.
 */
package cn.cyvelor.birthday.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.module.protocol.bean.DrawLots;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.dialog.DrawLotsDialog;
import app.dialog.SplashAdDialog;
import app.helper.SoundPlayer;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.DrawLotsActivity;
import cn.cyvelor.birthday.activity.DrawLotsDetailActivity;
import cn.cyvelor.birthday.activity.LoginActivity;

/**
 * A lot drawn from the server (sound, animation, result), the daily free draw, the history.
 * The sound needs src/main/assets in the resource table and, on Java 17, java.io opened to
 * Robolectric (it closes the asset's file descriptor).
 */
public class DrawLotsTest extends ToolsBase {

    /** The tools tab's 每日抽签 menu. */
    static DrawLotsActivity openDrawLots() {
        // The daily draw is the second entry of the tools menu.
        return (DrawLotsActivity) openMenu(1);
    }

    /** Taps 开始求签, waits for the server's lot and lets the animation play out. */
    static DrawLots draw(DrawLotsActivity screen) {
        // Kept so the wait below can tell a freshly fetched result from the one already held, by
        // reference.
        DrawLots before = screen.presenter12.getDrawResult();
        screen.findViewById(R.id.start_draw).performClick();
        Dialog animation = latestDialog();
        waitFor(() -> screen.presenter12.getDrawResult() != before);
        waitForResultDialog(animation);
        return screen.presenter12.getDrawResult();
    }

    /**
     * The animation (decoded by Glide off the main thread) plays once, then the result shows.
     * Android tells the image that its dialog's window is visible, which starts the animation;
     * Robolectric does not, so the test does it.
     */
    static void waitForResultDialog(Dialog animation) {
        ImageView image = animation.findViewById(R.id.content_view);
        waitFor(() -> {
            // Each check idles the main looper first, so the decoded image has a chance to be
            // posted to the view.
            idleFor(100);
            return image.getDrawable() != null;
        });
        // Marking the drawable visible is what starts the animation here. Without it, the result
        // dialog would not replace the animation.
        image.getDrawable().setVisible(true, false);
        waitFor(() -> {
            // The result dialog opens once the animation has played, so each check idles half a
            // second before looking.
            idleFor(500);
            return latestDialog() instanceof DrawLotsDialog;
        });
    }

    @Test
    public void drawShowsTheAnimationThenTheLotAndItsTexts() {
        // The phone's decoder: the player reports the sound file as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        loginByPhone("13911000021");
        DrawLotsActivity screen = openDrawLots();
        screen.findViewById(R.id.start_draw).performClick();
        // The tap starts the sound from the app's assets before the server answers.
        assertEquals("asset://draw_lots_sound_one.mp3", SoundPlayer.getInstance().source);
        assertTrue(SoundPlayer.getInstance().player != null && SoundPlayer.getInstance().player.isPlaying());
        Dialog animation = latestDialog();
        // The animation is shown in a SplashAdDialog.
        assertTrue(animation instanceof SplashAdDialog && animation.isShowing());
        waitFor(() -> screen.presenter12.getDrawResult() != null);
        waitForResultDialog(animation);
        // Once the result appears, the animation dialog is closed.
        assertFalse(animation.isShowing());

        DrawLots lot = screen.presenter12.getDrawResult();
        Dialog result = latestDialog();
        assertTrue(result instanceof DrawLotsDialog && result.isShowing());
        // The dialog's texts come from the lot the presenter holds: its number inside 你抽到的是第…签,
        // its name and its luck.
        assertEquals("你抽到的是第" + lot.getNumber() + "签", ((TextView) result.findViewById(R.id.numView)).getText().toString());
        assertEquals(lot.getName(), ((TextView) result.findViewById(R.id.nameView)).getText().toString());
        assertEquals(lot.getLuckBad(), ((TextView) result.findViewById(R.id.luckBadView)).getText().toString());

        result.findViewById(R.id.lookDetailBtn).performClick();
        Activity detail = follow(screen);
        assertTrue(detail instanceof DrawLotsDetailActivity);
        waitFor(() -> text(detail, R.id.nameView).equals(lot.getName()));
        // The detail page indents its long texts with four tabs.
        assertEquals("\t\t\t\t" + lot.getPoeticFlavour(), text(detail, R.id.poeticFlavourView));
        assertEquals("\t\t\t\t" + lot.getDoingEverything(), text(detail, R.id.doingEverythingView));
    }

    @Test
    public void historyListsThePastDrawsAndOpensOne() {
        loginByPhone("13911000022");
        DrawLotsActivity screen = openDrawLots();
        DrawLots lot = draw(screen);
        // Closing the result dialog leaves the draw screen ready for the history button.
        latestDialog().findViewById(R.id.closeBtn).performClick();

        screen.findViewById(R.id.draw_lots_history).performClick();
        Activity history = follow(screen);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The history list loads asynchronously and holds exactly the one draw just made.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(lot.getName(), ((TextView) row(list, 0).itemView.findViewById(R.id.name_text)).getText().toString());
        row(list, 0).itemView.performClick();
        Activity detail = follow(history);
        waitFor(() -> text(detail, R.id.nameView).equals(lot.getName()));
    }

    @Test
    public void aNonVipHasOneFreeDrawADayAndMustSignInFirst() {
        DrawLotsActivity screen = openDrawLots();
        // When signed out, start sends the user to the sign-in screen instead of drawing.
        screen.findViewById(R.id.start_draw).performClick();
        assertTrue(follow(screen) instanceof LoginActivity);

        loginByPhone("13911000023");
        // The screen is reopened after signing in, so the new screen works with the signed-in
        // user.
        screen = openDrawLots();
        draw(screen);
        latestDialog().findViewById(R.id.closeBtn).performClick();

        DrawLots first = screen.presenter12.getDrawResult();
        // A second start on the same day, without VIP, shows the buy-VIP dialog instead of
        // drawing.
        screen.findViewById(R.id.start_draw).performClick();
        Dialog vip = latestDialog();
        assertEquals(screen.getString(R.string.need_buy_vip_to_do), ((TextView) vip.findViewById(R.id.tv_content)).getText().toString());
        idleFor(1000);
        // A second of idling fetches nothing new: the presenter still holds the first result
        // object.
        assertTrue(screen.presenter12.getDrawResult() == first);
        vip.findViewById(R.id.tv_confirm).performClick();
        // Confirming opens the server's VIP web page.
        assertTrue(loadedUrl(follow(screen)).startsWith(server.baseUrl() + "/api/web/vip?showWeixin=true"));
    }
}
