/*
 * Callbacks a database session gets when its schema is created or upgraded.
 */
package app.db;

import org.greenrobot.greendao.database.Database;

public interface DbListener {
    void onCreate(Database db);
    void onUpgrade(Database db, int oldVersion, int newVersion);
}
