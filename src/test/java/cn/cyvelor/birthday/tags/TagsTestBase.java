package cn.cyvelor.birthday.tags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AddBirthdayActivity;
import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.MainActivity;

/** The start, signing in and adding entries as a user does, and the taps the tag and batch screens need. */
abstract class TagsTestBase extends AppTestBase {

    /** LauncherActivity, the consent accepted (when asked), MainActivity, then signed in by phone. */
    static MainActivity startSignedIn(String phone) {
        LauncherActivity launcher = start(LauncherActivity.class);
        passSplash(launcher);
        MainActivity main = (MainActivity) follow(launcher);
        loginByPhone(phone);
        return main;
    }

    /** AddBirthdayActivity as the add menu opens it: a name typed, the date dialog confirmed, saved. */
    static void addBirthday(String name) {
        AddBirthdayActivity add = start(AddBirthdayActivity.class);
        ((EditText) add.findViewById(R.id.name_edit)).setText(name);
        add.findViewById(R.id.date_view).performClick();
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        add.findViewById(R.id.view_title_right).performClick();
        waitFor(add::isFinishing);
    }

    /** Back on a screen after the one above it finished: its result delivered, then resumed. */
    static void returnTo(ActivityController<?> below, Activity finished) {
        if (finished != null) {
            shadowOf(below.get()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        below.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(Activity screen, int listId, int position) {
        return row(screen.findViewById(listId), position).itemView;
    }

    /** The signed-in user's rows of a local table (the database outlives a test: DaoManager is a singleton). */
    static <T> List<T> mine(List<T> rows, java.util.function.Function<T, String> userId) {
        String me = com.app.module.BaseRuntimeData.getInstance().getUser().getId();
        List<T> out = new ArrayList<>();
        for (T row : rows) {
            if (me.equals(userId.apply(row))) {
                out.add(row);
            }
        }
        return out;
    }

    static List<com.app.dao.module.Tag> myTags() {
        return mine(com.app.dao.module.Tag.dbOperator().findAll(), com.app.dao.module.Tag::getUserId);
    }

    static List<com.app.dao.module.BirthdayTag> myLinks() {
        return mine(com.app.dao.module.BirthdayTag.dbOperator().findAll(), com.app.dao.module.BirthdayTag::getUserId);
    }

    static com.app.dao.module.BirthdayDM myEntry(String name) {
        for (com.app.dao.module.BirthdayDM dm : mine(com.app.dao.module.BirthdayDM.dbOperator().findAll(),
                com.app.dao.module.BirthdayDM::getUserId)) {
            if (name.equals(dm.getName())) {
                return dm;
            }
        }
        return null;
    }

    static <T> List<T> listOrEmpty(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }
}
