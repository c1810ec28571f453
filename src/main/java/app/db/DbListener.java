package app.db;

/**
 * DbOpenHelper calls onCreate after the tracking table exists. It calls onUpgrade before the
 * pending sql/ files run.
 */
public interface DbListener {
    void onCreate(i.c.a.i.a db);
    void onUpgrade(i.c.a.i.a db, int oldVersion, int newVersion);
}
