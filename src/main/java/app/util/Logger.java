/*
 * Wraps logcat with info, warn and error levels, plus an appending text log file. The three level
 * methods skip empty messages and skip everything while enabled is false. They fall back to
 * defaultTag when the tag is empty. writeToFile ignores enabled and appends to a.log in the
 * directory from StorageUtils.getLogDir, creating the file on first use.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class Logger {

    public static String defaultTag = "AppLog";

    /**
     * Gates only the logcat methods; writeToFile ignores it.
     */
    public static boolean enabled = true;

    public static void logInfo(String info) {
        logInfoWithTag(null, info);
    }

    public static void logWarn(String info) {
        logWarnWithTag(null, info);
    }

    public static void logError(String info) {
        logErrorWithTag(null, info);
    }

    /**
     * Example: logInfoWithTag("", "x") logs "x" under defaultTag, while an empty or null info logs
     * nothing.
     */
    public static void logInfoWithTag(String tag, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            Log.i(defaultTag, info);
        } else {
            Log.i(tag, info);
        }
    }

    public static void logWarnWithTag(String tag, String info) {
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (TextUtils.isEmpty(tag)) {
            Log.w(defaultTag, info);
        } else {
            Log.w(tag, info);
        }
    }

    public static void logErrorWithTag(String tag, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if(!enabled){
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            Log.e(defaultTag, info);
        } else {
            Log.e(tag, info);
        }
    }


    /**
     * synchronized serializes writers within the process so appended chunks do not mix. Content is
     * written as given, with no newline added.
     */
    public static synchronized void writeToFile(String content) {
        File file = getLogFile();
        if (file == null) {
            return;
        }
        FileOutputStream fos = null;
        OutputStreamWriter outputWriter = null;
        try {
            // The true flag appends instead of truncating; the writer uses the platform default
            // charset.
            fos = new FileOutputStream(file, true);
            outputWriter = new OutputStreamWriter(fos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 写入文件
        if (outputWriter != null) {
            try {
                outputWriter.write(content);
                outputWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block runs after a failed write too.
                closeQuietly(file, fos, outputWriter);
            }
        }
    }

    public static void closeQuietly(File file, FileOutputStream fos, OutputStreamWriter outputWriter) {
        try {
            if (outputWriter != null) {
                // Closing the writer also closes fos, so the second close has no further effect.
                outputWriter.close();
            }
            if (fos != null) {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getLogFile() {
        File file = null;
        String logDir = StorageUtils.getLogDir();
        String logFileName = logDir + "/" + "a.log";
        file = new File(logFileName);

        // 日志文件不存在，新建
        if (!file.exists()) {
            try {
                file.createNewFile();
                file.setLastModified(System.currentTimeMillis());
            } catch(Exception ignore){
            }
        }
        return file;
    }
}
