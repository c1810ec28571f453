/*
 * Tests the recommended apps screen, which loads its rows asynchronously, so `startList` waits
 * until the adapter has items. A row's button and its tap depend on whether the app is on the
 * phone. For an app that is not installed, the tap starts the update service with a download URL.
 * For an installed app, it starts that app's launcher screen. For the third row, it opens a market
 * link. `install` puts an app on the package manager before the list is started, because the rows
 * read the installed state when they are built.
 */
package cn.cyvelor.birthday.orphans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import cn.cyvelor.birthday.AppTestBase;
import cn.cyvelor.birthday.R;
import cn.cyvelor.birthday.activity.AppListActivity;
import cn.cyvelor.birthday.service.UpdateService;

/** AppListActivity, started by Android: the recommended apps of the app's channel. */
public class AppListTest extends AppTestBase {

    static AppListActivity startList() {
        AppListActivity list = start(AppListActivity.class);
        // Rows arrive from the server after the screen starts; polling avoids reading an empty
        // adapter.
        waitFor(() -> list.adapter.getItemCount() > 0);
        return list;
    }

    static TextView row(AppListActivity list, int position, int id) {
        return row(list.recyclerView, position).itemView.findViewById(id);
    }

    @Test
    public void itListsTheAppsAndDownloadsOneThatIsNotInstalled() {
        AppListActivity list = startList();
        assertEquals("应用推荐", list.titleCenter.getText().toString());
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("随手记事", row(list, 1, R.id.name_value).getText().toString());
        assertEquals("下载", row(list, 1, R.id.download_btn).getText().toString());

        row(list.recyclerView, 1).itemView.performClick();
        // The download runs as a service started on the application, not as an activity of this
        // screen.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/download/notes.apk", download.getStringExtra("url"));
    }

    @Test
    public void anInstalledAppIsOpenedAndAMarketAppGoesToTheMarket() {
        // Installed before the list is started, so the first row already shows the open label
        // instead of the download label.
        install("cn.cyvelor.calendar");
        AppListActivity list = startList();
        assertEquals("打开", row(list, 0, R.id.download_btn).getText().toString());
        row(list.recyclerView, 0).itemView.performClick();
        assertEquals("cn.cyvelor.calendar", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());

        row(list.recyclerView, 2).itemView.performClick();
        // For this row only a market URI is started, with the app's package as its id.
        assertEquals("market://details?id=cn.cyvelor.weather", shadowOf(list).getNextStartedActivity().getDataString());
    }

    /** An app on the phone, with a launcher screen. */
    static void install(String packageName) {
        // Installing the `PackageInfo` alone makes the package known. Android's launch intent
        // lookup also queries a MAIN/LAUNCHER intent limited to the package, so that lookup needs
        // the `ResolveInfo` added below.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        // Any activity name works here; the test checks only the package of the started intent.
        launcher.activityInfo.name = packageName + ".MainActivity";
        pm.addResolveInfoForIntent(main, launcher);
    }
}
