/*
 * Queues an update package download with the system DownloadManager and hands progress tracking to
 * DownloadCompleteReceiver. It stores the enqueue id in the receiver's static downloadId and sets
 * downloading, and the receiver clears both once the download finishes or fails.
 */
package cn.cyvelor.birthday.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.Nullable;

import cn.cyvelor.birthday.receiver.DownloadCompleteReceiver;

import app.util.Logger;

/**
 * 下载更新包 不需要share preferences来保存 下载状态  可以直接在广播类中保存
 */
public class UpdateService extends IntentService {
    /**
     * True from the start of onHandleIntent until the receiver sees a terminal status or enqueue
     * throws.
     */
    public static boolean downloading = false;

    public UpdateService() {
        super("UpdateService");
    }


    public static void startDownload(Context context, String url, String fileName) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("url", url);
        intent.putExtra("fileName", fileName);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        if (intent == null)
            return;
        try {
            downloading = true;
            String url = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("fileName");
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // The file goes under the app's external files directory, whose path contains the
            // package name that DownloadCompleteReceiver checks for.
            request.setDestinationInExternalFilesDir(getApplicationContext(), Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setVisibleInDownloadsUi(true);
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);//下载管理器
            // The receiver only acts on a broadcast whose id equals this stored value.
            DownloadCompleteReceiver.downloadId = dm.enqueue(request);//开始下载,并获取目前下载id
            Logger.logInfo("当前任务id:" + DownloadCompleteReceiver.downloadId + " 文件url:" + url + " 文件名称:" + fileName);
        } catch (Exception e) {
            // Only the flag is reset here, because the stored downloadId is assigned only after
            // enqueue succeeds.
            downloading = false;
            e.printStackTrace();
        }
    }
}
