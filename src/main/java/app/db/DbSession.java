/*
 * Holds at most one DbOpenHelper for a named database and acts as its lifecycle listener;
 * subclasses supply the schema version and the create and upgrade callbacks. getWritableDb returns
 * null until open has been called, and again after close.
 */
package app.db;

import org.greenrobot.greendao.database.Database;
import android.content.Context;

public abstract class DbSession implements DbListener {

    public DbOpenHelper helper;

    public synchronized void open(Context context, String dbName) {
        // Reopening the same name keeps the current helper; a different name closes it and builds
        // a new one.
        if (helper != null && helper.getDatabaseName().contentEquals(dbName)) {
            return;
        }
        this.close();
        helper = new DbOpenHelper(this, context, dbName, this.getVersion());
    }

    public void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public abstract int getVersion();

    public Database getWritableDb() {
        return (helper != null) ? helper.getWritableDb() : null;
    }
}
