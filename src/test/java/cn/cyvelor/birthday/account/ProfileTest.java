/*
 * Drives EditUserActivity through three profile flows and checks each result in three places: the
 * activity's own fields, the signed-in user held by BaseRuntimeData, and what the test server
 * returns for the session. The first flow edits every field, feeds a fake picture-picker result
 * back through Robolectric and compares the uploaded avatar bytes. It then returns to the main
 * screen to see the mine tab refreshed. The second picks a lunar date, and the third shows that a
 * blank name is refused.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.EditUserActivity;
import cn.cyvelor.birthday.activity.MainActivity;

import com.app.module.BaseRuntimeData;
import com.app.module.protocol.bean.BaseUser;

import app.helper.BirthdayUtils;
import app.util.LunarCalendar;

/** EditUserActivity edits the profile, uploads the picked avatar and saves it to the server. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void theProfileIsEditedWithAnUploadedAvatarAndSaved() throws Exception {
        // The default name asserted below is "用户" plus the phone's last four digits, so
        // 13912000201 gives "用户0201".
        loginByPhone("13912000201");
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_user_info).performClick();
        EditUserActivity edit = (EditUserActivity) next(main.get());
        assertEquals("用户0201", text(edit, R.id.nameView));
        assertEquals("13912000201", text(edit, R.id.phoneView));
        ((EditText) edit.findViewById(R.id.nameView)).setText("小明");
        ((EditText) edit.findViewById(R.id.summaryView)).setText("爱笑");
        edit.findViewById(R.id.femaleView).performClick();
        edit.findViewById(R.id.dateLayout).performClick();
        // Confirming without scrolling keeps the dialog's default date, so the expected value is
        // read back from the presenter and not hard-coded.
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        // The chosen date is kept in milliseconds, and the same value is later compared with the
        // saved user to prove it survived the round trip.
        long birth = edit.presenter.getUser().getDateBirth();
        assertEquals(new LunarCalendar(new java.util.Date(birth)).getSolarDateText(), text(edit, R.id.birthdayView));

        // the picture picker answers with the cropped picture
        edit.findViewById(R.id.avatarLayout).performClick();
        // The started intent has to be captured before the result is delivered, because
        // Robolectric matches receiveResult to the intent that asked for it.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG gives the upload real image bytes, and the test compares them byte for
            // byte after the server serves them back.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        // Path and cut path both point at the written file, so whichever one the activity reads
        // finds the same bytes.
        media.setCutPath(picture.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // putIntentResult packs the list into a result Intent shaped like the picker's own answer.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));

        // The resetBtn view is the save action here; waitFinished blocks until the activity closes
        // after the server accepts the profile.
        edit.findViewById(R.id.resetBtn).performClick();
        waitFinished(edit);
        BaseUser user = BaseRuntimeData.getInstance().getUser();
        assertEquals("小明", user.getName());
        // Picking femaleView is stored as sex 1.
        assertEquals(1, user.getSex());
        assertEquals(birth, user.getDateBirth());
        assertFalse(user.isLunarCalendar());
        // The stored name ends in .jpg even though PNG bytes were sent, and the byte comparison
        // shows the server keeps the content unchanged.
        assertTrue(user.getAvatarUrl().endsWith(".jpg"));
        try (InputStream served = new URL(BirthdayUtils.toImageUrl(user.getAvatarUrl())).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
        // Asking the server for the user by sid proves the edit was persisted remotely and not
        // just cached locally.
        String saved = fetch(server.baseUrl() + "/api/user/getUser?sid=" + BaseRuntimeData.getInstance().getSid());
        assertTrue(saved.contains("\"name\":\"小明\"") && saved.contains("\"summary\":\"爱笑\"")
                && saved.contains("\"avatarUrl\":\"" + user.getAvatarUrl() + "\""));
        View mine = back(main).thirdFragment.getView();
        assertEquals("小明", text(mine, R.id.tv_user));
        assertEquals("爱笑", text(mine, R.id.tv_user_summary));
    }

    @Test
    public void aLunarBirthdayIsShownAndSavedAsLunar() {
        loginByPhone("13912000202");
        EditUserActivity edit = start(EditUserActivity.class);
        edit.findViewById(R.id.dateLayout).performClick();
        Dialog dialog = latestDialog();
        // The tab layout's first child holds the tab views; index 1 is the second tab, which the
        // assertion below shows to be lunar.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        dialog.findViewById(R.id.confirmBtn).performClick();
        assertTrue(edit.presenter.getUser().isLunarCalendar());
        assertEquals(new LunarCalendar(new java.util.Date(edit.presenter.getUser().getDateBirth())).getLunarDateText(),
                text(edit, R.id.birthdayView));
        edit.findViewById(R.id.resetBtn).performClick();
        waitFinished(edit);
        assertTrue(BaseRuntimeData.getInstance().getUser().isLunarCalendar());
        // The saved user's birthday string must match the lunar text the activity showed.
        assertEquals(text(edit, R.id.birthdayView), BaseRuntimeData.getInstance().getUser().getBirthdayString());
    }

    @Test
    public void anEmptyNameIsNotSaved() {
        loginByPhone("13912000203");
        EditUserActivity edit = start(EditUserActivity.class);
        ((EditText) edit.findViewById(R.id.nameView)).setText("  ");
        edit.findViewById(R.id.resetBtn).performClick();
        // A fixed idle is used rather than waitFinished because the activity must stay open.
        idleFor(500);
        assertEquals(string(R.string.invalid_name), toast());
        assertFalse(edit.isFinishing());
        // The name stays at its default, so nothing was saved locally.
        assertEquals("用户0203", BaseRuntimeData.getInstance().getUser().getName());
    }
}
