package com.app.dao.module;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
 * Opening and upgrading the database is done by app.db.DbOpenHelper through DaoManager.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BirthdayDMDao.createTable(db, ifNotExists);
        MenstruationDMDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        BirthdayTagDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        BirthdayDMDao.dropTable(db, ifExists);
        MenstruationDMDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        BirthdayTagDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(BirthdayDMDao.class);
        registerDaoClass(MenstruationDMDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(BirthdayTagDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
