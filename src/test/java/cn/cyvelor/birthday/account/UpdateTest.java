/*
 * Tests the update check on startup. A newer version published on the server is offered in an
 * ActionDialog, and accepting it runs UpdateService, which queues a DownloadManager request. The
 * test completes that download itself, broadcasts completion and expects an install intent for the
 * APK. A forced update cannot be dismissed, and with no newer version the mine tab reports that
 * the app is up to date.
 */
package cn.cyvelor.birthday.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.MainActivity;
import cn.cyvelor.birthday.receiver.DownloadCompleteReceiver;
import cn.cyvelor.birthday.service.UpdateService;

import app.dialog.ActionDialog;

/** The update check offers the server's newer version, DownloadManager fetches it, the install starts. */
public class UpdateTest extends AccountTestBase {

    /**
     * Each test publishes its own version, so version 1 is restored afterwards and later tests
     * don't see an update.
     */
    @After
    public void unpublish() {
        server.publishVersion(1, "1.0", "首个版本", false);
    }

    /**
     * The check runs in the background, so this polls until an ActionDialog is showing and returns
     * it.
     */
    private static Dialog offered() {
        waitFor(() -> {
            idleFor(100);
            return latestDialog() instanceof ActionDialog && latestDialog().isShowing();
        });
        return latestDialog();
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        // The last argument sets whether the update is forced; false leaves the dialog closable.
        server.publishVersion(2, "1.1", "修复了一些问题", false);
        ActivityController<MainActivity> main = openMain();
        Dialog offer = offered();
        assertEquals("修复了一些问题", text(offer.findViewById(R.id.message).getRootView(), R.id.message));
        offer.findViewById(R.id.btn_okay).performClick();
        assertFalse(offer.isShowing());
        // Accepting starts exactly one service, the updater, and sets its downloading flag.
        assertEquals(1, runStartedServices());
        assertTrue(UpdateService.downloading);
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_check_update).performClick();
        // A second check during the download only toasts that an update is in progress.
        assertEquals(string(R.string.string_updating_app), toast());

        // the system's downloader fetches the file into the destination and reports completion
        DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is kept by DownloadCompleteReceiver, and the shadow manager is asked for
        // the request queued under it.
        long id = DownloadCompleteReceiver.downloadId;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(server.baseUrl() + "/download/BirthdayAssistant_1.1.apk", request.getUri().toString());
        File apk = new File(request.getDestination().getPath());
        // The file name is the version name plus .apk, while the URL uses
        // BirthdayAssistant_1.1.apk.
        assertEquals("1.1.apk", apk.getName());
        apk.getParentFile().mkdirs();
        // The shadow manager downloads nothing, so the test fetches the URL and writes the file
        // where the request points.
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        // The request is marked successful before the broadcast so the receiver sees a finished
        // download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(100);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent opens the APK from the Download folder with the package-archive type,
        // and the downloading flag is cleared.
        assertTrue(install.getDataString().endsWith("/Download/1.1.apk"));
        assertFalse(UpdateService.downloading);
    }

    @Test
    public void aForcedUpdateCannotBeClosed() {
        server.publishVersion(3, "2.0", "重要更新", true);
        openMain();
        Dialog offer = offered();
        // A forced update hides the close button.
        assertEquals(View.GONE, offer.findViewById(R.id.iv_close).getVisibility());
        offer.findViewById(R.id.btn_okay).performClick();
        // In forced mode the okay button leaves the dialog showing.
        assertTrue(offer.isShowing());
    }

    @Test
    public void theMineTabSaysWhenTheVersionIsTheLatest() {
        // Only version 1 is published, so the check finds nothing newer.
        ActivityController<MainActivity> main = openMain();
        tab(main, R.id.rb_mine).thirdFragment.getView().findViewById(R.id.cl_check_update).performClick();
        waitFor(() -> {
            idleFor(100);
            return string(R.string.update_no_more).equals(toast());
        });
        assertFalse(latestDialog() instanceof ActionDialog);
    }
}
