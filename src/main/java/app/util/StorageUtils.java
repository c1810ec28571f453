/*
 * Resolves app storage directories, preferring the app-specific external dirs and falling back to
 * a public external directory when those are unavailable. getLogDir builds on
 * getDefaultStoragePath, which is the external files dir for the music subfolder, and creates the
 * log folder there.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import app.api.impl.AppRuntimeImpl;

public class StorageUtils {

    public static String getLogDir() {
        String logDir = getDefaultStoragePath() + File.separator + "log";
        mkdirsIfAbsent(logDir);
        return logDir;
    }

    public static File getStorageDir(String subDir, boolean publicDir) {

        Context context = AppRuntimeImpl.getInstance().getAppContext();
        // Falls back to the current activity; one of the two must be non-null or the calls below
        // throw.
        if (context == null) {
            context = AppRuntimeImpl.getInstance().getCurrentActivity();
        }

        File dir;
        if (publicDir) {
            // 位于sd卡的Android/packageName/file内
            dir = context.getExternalFilesDir(subDir);
        } else {
            dir = context.getExternalCacheDir();
        }

        // Null from these calls means external storage is not available.
        if (dir != null) {
            return dir;
        } else {
            // 手机没有sd卡或者sd卡不可用
            String realSubDir = publicDir ? "cache" : "chushao";
            // The fallback lands in the public directory named subDir, under "cache" when
            // publicDir is true and "chushao" otherwise.
            dir = new File(Environment.getExternalStoragePublicDirectory(subDir) + File.separator + realSubDir);
            if (!dir.exists()) {
                Logger.logInfo("创建文件夹 路径:" + dir.getPath());
                dir.mkdirs();
            }
        }
        return dir;
    }

    public static String getDefaultStoragePath() {
        return getStorageDir(Environment.DIRECTORY_MUSIC, true).getAbsolutePath();
    }

    /**
     * 路径不存在时，创建文件夹
     */
    public static boolean mkdirsIfAbsent(String path) {

        File file = new File(path);
        if (!file.exists()) {
            // True only when this call created the folder; an existing path or a failed mkdirs
            // gives false.
            return file.mkdirs();
        }

        return false;
    }

}
