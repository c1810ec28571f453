/*
 * Checks both outcomes of the privacy consent at first start. Accepting it stores the consent and
 * activation flags, finishes the launcher and opens MainActivity, where each tab button shows its
 * fragment. Refusing it leads through three dialogs in turn and closes the launcher without
 * opening anything.
 */
package cn.cyvelor.birthday;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PrefsHelper;
import cn.cyvelor.birthday.activity.LauncherActivity;
import cn.cyvelor.birthday.activity.MainActivity;

/** Consent, activation, the splash with no ad, MainActivity and its three tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void acceptedConsentLeadsThroughActivationAndTheSplashToTheThreeTabs() {
        // READ_PHONE_STATE granted, so the splash asks the ad stand-in, which has no ad.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LauncherActivity launcher = start(LauncherActivity.class);
        latestDialog().findViewById(R.id.confirmBtn).performClick();
        waitForNext(launcher);
        // Both preference keys are written during the start: the consent flag on acceptance and
        // the activation flag once activation is done.
        assertTrue(PrefsHelper.getInstance(launcher).getBoolean("PrivacyPolicy_13"));
        assertTrue(PrefsHelper.getInstance(launcher).getBoolean("activity"));
        assertTrue(launcher.isFinishing());

        MainActivity main = (MainActivity) follow(launcher);
        // The home tab is the one shown first; each tab click below needs an idle for the fragment
        // transaction to run.
        assertTrue(main.homeFragment.isVisible());
        main.findViewById(R.id.rb_contact).performClick();
        idleFor(100);
        assertTrue(main.secondFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        main.findViewById(R.id.rb_mine).performClick();
        idleFor(100);
        assertTrue(main.thirdFragment.isVisible());
    }

    @Test
    public void refusedConsentEndsInTheExitDialog() {
        LauncherActivity launcher = start(LauncherActivity.class);
        Dialog first = latestDialog();
        // Cancelling the consent dialog does not end the app; it opens a second dialog.
        first.findViewById(R.id.cancelBtn).performClick();
        Dialog permission = latestDialog();
        // Being a different, showing object proves that a new dialog appeared rather than the old
        // one being found again.
        assertTrue(permission != first && permission.isShowing());
        permission.findViewById(R.id.cancelBtn).performClick();
        Dialog exit = latestDialog();
        assertTrue(exit != permission && exit.isShowing());
        exit.findViewById(R.id.cancelBtn).performClick();
        assertTrue(launcher.isFinishing());
        // After a refusal, the consent flag stays false and no next screen is queued.
        assertFalse(PrefsHelper.getInstance(launcher).getBoolean("PrivacyPolicy_13"));
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
