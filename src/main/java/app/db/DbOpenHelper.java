/*
 * Opens a greenDAO database and passes its lifecycle callbacks on to a DbListener, keeping the
 * UPDATE_SQL_FILE bookkeeping table in place. On create, the table is made before the listener
 * runs. On upgrade, the listener migrates first; then the table is ensured and any asset SQL
 * scripts not yet recorded are run. Pending scripts run only on upgrade, never on first create.
 */
package app.db;

import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.Database;
import android.content.Context;

import app.util.Logger;

public class DbOpenHelper extends DatabaseOpenHelper {

    public Context appContext;

    public DbListener listener;

    public DbOpenHelper(DbListener listener, Context context, String name, int version) {
        super(context, name, version);
        // The application context is kept because onUpgrade needs it later to read the sql/
        // assets.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        SqlScripts.createUpdateTable(db, true);
        listener.onCreate(db);
        Logger.logInfo("DBHelper onCreate");
    }

    @Override
    public void onOpen(Database db) {
        super.onOpen(db);
        Logger.logInfo("DBHelper onOpen");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        listener.onUpgrade(db, oldVersion, newVersion);
        Logger.logInfo("DBHelper onUpgrade");
        // IF NOT EXISTS lets a database that lacks the table get it here, before
        // runPendingSqlFiles queries it; an existing table is left as is.
        SqlScripts.createUpdateTable(db, true);
        SqlScripts.runPendingSqlFiles(appContext, db);
    }
}
