/*
 * Runs one-off SQL scripts stored as assets under sql/ and records each file name in
 * UPDATE_SQL_FILE so it does not run again. runPendingSqlFiles lists the assets, reads the names
 * already recorded, executes each file that is missing, and records a file only when every line of
 * it ran. A failed file stays unrecorded and is tried again on the next call. Statements that ran
 * before the failing line are not undone by this class. createUpdateTable must have run first,
 * since queryExecutedFiles selects from that table.
 */
package app.db;

import org.greenrobot.greendao.database.Database;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class SqlScripts {

    public static boolean recordSqlFile(String fileName, Database db) {
        // Single quotes are doubled to keep the name inside the SQL literal; a'b.sql becomes
        // 'a''b.sql'.
        String sql = "INSERT INTO UPDATE_SQL_FILE(FILE_NAME) VALUES ('" + fileName.replace("'", "''") + "')";
        db.execSQL(sql);
        return true;
    }

    public static void createUpdateTable(Database db, boolean ifNotExists) {
        // With false, the statement fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append(constraint).append("\"UPDATE_SQL_FILE\" (");
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        builder.append("\"FILE_NAME\" TEXT);");
        db.execSQL(builder.toString());
    }

    // Executes the asset file sql/<fileName> line by line, one statement per line.
    public static boolean executeSqlFile(Context context, String fileName, Database db) {
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getResources().getAssets().open("sql/" + fileName);
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // Each line is passed on as one whole statement, so a statement spread over several
            // lines would be executed in fragments.
            while ((line = reader.readLine()) != null) {
                db.execSQL(line);
            }
            // True only after every line ran; the first exception stops the file and returns
            // false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String[] listAssets(Context context, String path) {
        AssetManager am = context.getAssets();
        try {
            return am.list(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result on failure is treated by runPendingSqlFiles as having no scripts.
        return null;
    }

    // Runs every asset under sql/ that is not yet recorded in UPDATE_SQL_FILE, then records it.
    public static synchronized void runPendingSqlFiles(Context context, Database db) {
        String[] names = listAssets(context, "sql");
        if (names == null || names.length == 0) {
            return;
        }

        Set<String> executed = queryExecutedFiles(db);
        for (String sqlName : names) {
            if (!executed.contains(sqlName)) {
                boolean success = executeSqlFile(context, sqlName, db);
                if (success) {
                    recordSqlFile(sqlName, db);
                    Logger.logInfo("执行文件内容成功 文件名称:" + sqlName);
                }
            }
        }
    }

    public static Set<String> queryExecutedFiles(Database db) {
        String sql = "select FILE_NAME from UPDATE_SQL_FILE";
        Cursor cursor = db.rawQuery(sql, null);
        // A set removes duplicates, so a name recorded twice still counts once.
        Set<String> executed = new HashSet<>();
        while (cursor.moveToNext()) {
            executed.add(cursor.getString(0));
        }
        cursor.close();
        return executed;
    }
}
