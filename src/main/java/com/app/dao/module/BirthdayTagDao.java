/*
 * Maps BirthdayTag entities to the BIRTHDAY_TAG table for greenDAO. createTable and dropTable
 * manage the schema, bindValues writes the five fields into statement parameters 1 to 5, and
 * readKey and readEntity read them back from cursor columns offset to offset+4 in the same order.
 * The key is the entity's own String id, so updateKeyAfterInsert ignores the SQLite row id, and
 * the NOT NULL primary key refuses a row whose id is null. The order in Properties, in CREATE
 * TABLE, in the bind indexes and in the cursor offsets must all agree.
 */
package com.app.dao.module;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BIRTHDAY_TAG": the links between a birthday (its server id) and a tag, keyed by
 * the server's String id.
 */
public class BirthdayTagDao extends AbstractDao<BirthdayTag, String> {

    public static final String TABLENAME = "BIRTHDAY_TAG";

    /**
     * Properties of entity BirthdayTag.
     */
    public static class Properties {
        /**
         * The boolean marks the primary key; each ordinal matches the cursor offset readEntity
         * uses for that column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property BirthdayId = new Property(1, String.class, "birthdayId", false, "BIRTHDAY_ID");
        public final static Property TagId = new Property(2, String.class, "tagId", false, "TAG_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(4, long.class, "createTime", false, "CREATE_TIME");
    }


    public BirthdayTagDao(DaoConfig config) {
        super(config);
    }

    public BirthdayTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so repeating it
        // is harmless.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BIRTHDAY_TAG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"BIRTHDAY_ID\" TEXT," + // 1: birthdayId
                "\"TAG_ID\" TEXT," + // 2: tagId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 4: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIRTHDAY_TAG\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BirthdayTag entity) {
        // Clears earlier bindings so a null field here is stored as NULL instead of the value left
        // from the last entity bound to this statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String birthdayId = entity.getBirthdayId();
        if (birthdayId != null) {
            stmt.bindString(2, birthdayId);
        }

        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(3, tagId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        // createTime is a primitive long, so it is always bound; a value never set goes in as 0.
        stmt.bindLong(5, entity.getCreateTime());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the plain SQLite statement type; the
     * two must change together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, BirthdayTag entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String birthdayId = entity.getBirthdayId();
        if (birthdayId != null) {
            stmt.bindString(2, birthdayId);
        }

        String tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindString(3, tagId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getCreateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BirthdayTag readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset..offset+4; NULL string columns stay null, while
        // CREATE_TIME, declared NOT NULL, is read with getLong without a check.
        BirthdayTag entity = new BirthdayTag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // birthdayId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tagId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.getLong(offset + 4) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BirthdayTag entity, int offset) {
        // Overwrites each field of the given entity in place from the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBirthdayId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTagId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.getLong(offset + 4));
    }

    @Override
    public final String updateKeyAfterInsert(BirthdayTag entity, long rowId) {
        // The entity already carries its String key, so it is returned unchanged and the row id is
        // not stored.
        return entity.getId();
    }

    @Override
    public String getKey(BirthdayTag entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BirthdayTag entity) {
        // True only when an id is set; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this table may be updated.
        return true;
    }

}
