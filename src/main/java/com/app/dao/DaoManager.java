/*
 * Lazily opens one greenDAO session for four tables on top of the writable database from
 * DbSession. getInstance and the session getters are synchronized, so concurrent first calls
 * create a single manager and a single session. close drops the session so the next getDaoSession
 * reopens it. Tables are created and upgraded through the onCreate and onUpgrade callbacks, with
 * the schema version fixed at 7.
 */
package com.app.dao;

import com.app.dao.module.BirthdayDMDao;
import com.app.dao.module.BirthdayTagDao;
import com.app.dao.module.DaoMaster;
import com.app.dao.module.DaoSession;
import com.app.dao.module.MenstruationDMDao;
import com.app.dao.module.TagDao;

import app.api.ApiFactory;
import app.db.DbSession;
import app.util.Logger;

import org.greenrobot.greendao.database.Database;

public class DaoManager extends DbSession {

    public static DaoManager instance;

    public DaoSession daoSession = null;

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    /**
     * Builds the session from getWritableDb only on first use, then keeps returning the cached
     * one.
     */
    private synchronized DaoSession getSubDaoSession() {
        if (daoSession == null) {
            DaoMaster master = new DaoMaster(getWritableDb());
            daoSession = master.newSession();
        }
        return daoSession;
    }

    @Override
    public void close() {
        super.close();
        // Setting daoSession to null after closing its database makes the next getDaoSession build
        // a fresh session instead of returning one tied to a closed database.
        if (this.daoSession != null) {
            daoSession.getDatabase().close();
            daoSession.clear();
            daoSession = null;
        }
    }

    public synchronized DaoSession getDaoSession() {
        DaoSession daoSession = null;
        try {
            daoSession = getSubDaoSession();
        } catch (Exception e) {
            // 获取失败时先处理数据库错误，再重试一次
            ApiFactory.appRuntime().getFunctionRouter().onDatabaseError();
            // If this second attempt fails, the exception is not caught and reaches the caller.
            daoSession = getSubDaoSession();
        }
        return daoSession;
    }

    @Override
    public void onCreate(Database db) {
        // Passing true makes greenDAO use IF NOT EXISTS, so running this where the tables already
        // exist changes nothing.
        BirthdayDMDao.createTable(db, true);
        MenstruationDMDao.createTable(db, true);
        TagDao.createTable(db, true);
        BirthdayTagDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Logger.logInfo("DaoManager onUpgrade oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Only an upgrade whose target is exactly version 7 adds the two tag tables. Any other
        // target version changes nothing here.
        if (newVersion == 7) {
            TagDao.createTable(db, true);
            BirthdayTagDao.createTable(db, true);
        }
    }

    @Override
    public int getVersion() {
        // This must match the newVersion check in onUpgrade, or the tag tables are not created on
        // upgrade.
        return 7;
    }

}
