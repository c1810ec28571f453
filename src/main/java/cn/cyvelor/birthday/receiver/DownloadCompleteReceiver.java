package cn.cyvelor.birthday.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import cn.cyvelor.birthday.service.UpdateService;

import app.util.AppUtils;
import app.util.Logger;

//用于接收系统的下载完成消息
public class DownloadCompleteReceiver extends BroadcastReceiver {
    /**
     * Holds the id returned by DownloadManager.enqueue in UpdateService, and -1 when no download
     * is tracked; each terminal branch below resets it to -1.
     */
    public static long downloadId = -1L;

    @Override
    public void onReceive(Context context, Intent intent) {
        long completeId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Broadcasts for downloads other than the stored one are ignored, so other apps' downloads
        // never trigger an install.
        if (completeId != downloadId)
            return;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(completeId);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor_ = manager.query(query);
        if (cursor_ == null)
            return;
        // Filtering by a single id yields at most one row, so only the first row is read.
        if (cursor_.moveToNext()) {
            int columnStatus = cursor_.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor_.getInt(columnStatus);

            // Any status other than failed or successful, such as pending, running or paused,
            // leaves both flags unchanged.
            if (status == DownloadManager.STATUS_FAILED) {
                UpdateService.downloading = false;
                downloadId = -1;
            } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
                String localFilenName = cursor_.getString(cursor_.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (TextUtils.isEmpty(localFilenName)) {
                    Logger.logInfo("下载地址为空");
                    UpdateService.downloading = false;
                    downloadId = -1;
                    cursor_.close();
                    return;
                }

                Logger.logInfo("包名:cn.cyvelor.birthday");
                // UpdateService saves into the app's external files directory, whose path contains
                // the package name, so this rejects any file stored elsewhere.
                if (!localFilenName.contains("cn.cyvelor.birthday")) {
                    Logger.logInfo("路径没有包含当前包名");
                    UpdateService.downloading = false;
                    downloadId = -1;
                    cursor_.close();
                    return;
                }

                if (localFilenName.startsWith("file://")) {
                    localFilenName = localFilenName.substring(7);
                }

                if (localFilenName.startsWith("file://")) {
                    localFilenName = localFilenName.substring(7);
                }
                Logger.logInfo("下载完成  地址:" + localFilenName);
                try {
                    // An install failure is only logged, and the flags below are still reset.
                    AppUtils.installApk(context, localFilenName);
                } catch (Exception e) {
                    Logger.logInfo("下载完成  安装失败:" + e.toString());
                }
                downloadId = -1;
                UpdateService.downloading = false;
            }
        }
        cursor_.close();
    }
}
