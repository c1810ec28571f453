/*
 * Maps BirthdayDM objects to rows of the BIRTHDAY_DM SQLite table for greenDAO. createTable and
 * dropTable manage the table and its two indexes. Both bindValues overloads write an entity's 32
 * fields into a prepared statement, and the two readEntity overloads build or refill an entity
 * from a cursor row. Every method shares one column order: Properties ordinals 0–31, cursor
 * positions offset+0 to offset+31, and statement parameters 1 to 32 (one higher, because SQL
 * binding is 1-based). A column added, removed or moved must be changed in the schema SQL,
 * Properties, both bindValues overloads and both readEntity overloads together.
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
 * DAO for table "BIRTHDAY_DM".
*/
public class BirthdayDMDao extends AbstractDao<BirthdayDM, Long> {

    /**
     * The same table name is written literally into the SQL strings in createTable and dropTable,
     * so renaming the table means changing those strings as well as this constant.
     */
    public static final String TABLENAME = "BIRTHDAY_DM";

    /**
     * Properties of entity BirthdayDM.
    */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name; Id
         * is the only one flagged as primary key, and it maps to the "_id" column. The ordinal
         * equals the cursor offset used in readEntity and is one less than the parameter index
         * used in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        /**
         * Properties with a primitive Java type (int, long, boolean) get NOT NULL columns and are
         * always bound, while String and Long properties get nullable columns and are bound only
         * when non-null.
         */
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Remind = new Property(8, String.class, "remind", false, "REMIND");
        public final static Property RemindHour = new Property(9, int.class, "remindHour", false, "REMIND_HOUR");
        public final static Property RemindMinute = new Property(10, int.class, "remindMinute", false, "REMIND_MINUTE");
        /**
         * Boolean properties are stored as INTEGER 1 or 0; bindValues encodes them and readEntity
         * decodes any non-zero value as true.
         */
        public final static Property DoubleCalendar = new Property(11, boolean.class, "doubleCalendar", false, "DOUBLE_CALENDAR");
        public final static Property RepeatNumber = new Property(12, int.class, "repeatNumber", false, "REPEAT_NUMBER");
        public final static Property RepeatUnit = new Property(13, String.class, "repeatUnit", false, "REPEAT_UNIT");
        public final static Property RelationShip = new Property(14, String.class, "relationShip", false, "RELATION_SHIP");
        public final static Property Type = new Property(15, int.class, "type", false, "TYPE");
        public final static Property CalenderType = new Property(16, int.class, "calenderType", false, "CALENDER_TYPE");
        public final static Property Remarks = new Property(17, String.class, "remarks", false, "REMARKS");
        public final static Property DetailAddress = new Property(18, String.class, "detailAddress", false, "DETAIL_ADDRESS");
        public final static Property AvatarUrl = new Property(19, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Opt = new Property(20, int.class, "opt", false, "OPT");
        public final static Property Sync = new Property(21, int.class, "sync", false, "SYNC");
        public final static Property GregorianYear = new Property(22, int.class, "gregorianYear", false, "GREGORIAN_YEAR");
        public final static Property GregorianMonth = new Property(23, int.class, "gregorianMonth", false, "GREGORIAN_MONTH");
        public final static Property GregorianDay = new Property(24, int.class, "gregorianDay", false, "GREGORIAN_DAY");
        public final static Property LunarYear = new Property(25, int.class, "lunarYear", false, "LUNAR_YEAR");
        public final static Property LunarMonth = new Property(26, int.class, "lunarMonth", false, "LUNAR_MONTH");
        public final static Property LunarDay = new Property(27, int.class, "lunarDay", false, "LUNAR_DAY");
        public final static Property IgnoreYear = new Property(28, boolean.class, "ignoreYear", false, "IGNORE_YEAR");
        public final static Property RepeatRemind = new Property(29, boolean.class, "repeatRemind", false, "REPEAT_REMIND");
        public final static Property CreateTime = new Property(30, long.class, "createTime", false, "CREATE_TIME");
        public final static Property AlbumPaths = new Property(31, String.class, "albumPaths", false, "ALBUM_PATHS");
    };


    /**
     * Builds the DAO without a session, so the base class has no DaoSession to work with.
     */
    public BirthdayDMDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class together with the table configuration.
     */
    public BirthdayDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and to both indexes, so with ifNotExists true a
        // second call on an existing database does nothing, while with false SQLite fails because
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when the insert binds
        // NULL, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"BIRTHDAY_DM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"TITLE\" TEXT," + // 3: title
                "\"NAME\" TEXT," + // 4: name
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"DATE\" INTEGER NOT NULL ," + // 6: date
                "\"PHONE\" TEXT," + // 7: phone
                "\"REMIND\" TEXT," + // 8: remind
                "\"REMIND_HOUR\" INTEGER NOT NULL ," + // 9: remindHour
                "\"REMIND_MINUTE\" INTEGER NOT NULL ," + // 10: remindMinute
                "\"DOUBLE_CALENDAR\" INTEGER NOT NULL ," + // 11: doubleCalendar
                "\"REPEAT_NUMBER\" INTEGER NOT NULL ," + // 12: repeatNumber
                "\"REPEAT_UNIT\" TEXT," + // 13: repeatUnit
                "\"RELATION_SHIP\" TEXT," + // 14: relationShip
                "\"TYPE\" INTEGER NOT NULL ," + // 15: type
                "\"CALENDER_TYPE\" INTEGER NOT NULL ," + // 16: calenderType
                "\"REMARKS\" TEXT," + // 17: remarks
                "\"DETAIL_ADDRESS\" TEXT," + // 18: detailAddress
                "\"AVATAR_URL\" TEXT," + // 19: avatarUrl
                "\"OPT\" INTEGER NOT NULL ," + // 20: opt
                "\"SYNC\" INTEGER NOT NULL ," + // 21: sync
                "\"GREGORIAN_YEAR\" INTEGER NOT NULL ," + // 22: gregorianYear
                "\"GREGORIAN_MONTH\" INTEGER NOT NULL ," + // 23: gregorianMonth
                "\"GREGORIAN_DAY\" INTEGER NOT NULL ," + // 24: gregorianDay
                "\"LUNAR_YEAR\" INTEGER NOT NULL ," + // 25: lunarYear
                "\"LUNAR_MONTH\" INTEGER NOT NULL ," + // 26: lunarMonth
                "\"LUNAR_DAY\" INTEGER NOT NULL ," + // 27: lunarDay
                "\"IGNORE_YEAR\" INTEGER NOT NULL ," + // 28: ignoreYear
                "\"REPEAT_REMIND\" INTEGER NOT NULL ," + // 29: repeatRemind
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 30: createTime
                "\"ALBUM_PATHS\" TEXT);"); // 31: albumPaths
        // Ascending indexes on SERVER_ID and USER_ID support queries that filter or sort by those
        // columns; both are built after the table because they reference it.
        db.execSQL("CREATE INDEX " + constraint + "IDX_BIRTHDAY_DM_SERVER_ID ON \"BIRTHDAY_DM\"" +
                " (\"SERVER_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_BIRTHDAY_DM_USER_ID ON \"BIRTHDAY_DM\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false SQLite reports an error if the table is missing; dropping the table
        // also removes the two indexes created in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIRTHDAY_DM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BirthdayDM entity) {
        // The statement is reused across entities, and null String fields are skipped rather than
        // bound, so clearing first resets every parameter to NULL; without it a null field would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, which makes SQLite generate a new row id on
        // insert; a set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        // Primitive fields have no null state and match NOT NULL columns, so they are bound
        // unconditionally.
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getDate());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
        stmt.bindLong(10, entity.getRemindHour());
        stmt.bindLong(11, entity.getRemindMinute());
        // true is bound as 1L and false as 0L to fit the INTEGER column.
        stmt.bindLong(12, entity.getDoubleCalendar() ? 1L: 0L);
        stmt.bindLong(13, entity.getRepeatNumber());
 
        String repeatUnit = entity.getRepeatUnit();
        if (repeatUnit != null) {
            stmt.bindString(14, repeatUnit);
        }
 
        String relationShip = entity.getRelationShip();
        if (relationShip != null) {
            stmt.bindString(15, relationShip);
        }
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getCalenderType());
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(18, remarks);
        }
 
        String detailAddress = entity.getDetailAddress();
        if (detailAddress != null) {
            stmt.bindString(19, detailAddress);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(20, avatarUrl);
        }
        stmt.bindLong(21, entity.getOpt());
        stmt.bindLong(22, entity.getSync());
        stmt.bindLong(23, entity.getGregorianYear());
        stmt.bindLong(24, entity.getGregorianMonth());
        stmt.bindLong(25, entity.getGregorianDay());
        stmt.bindLong(26, entity.getLunarYear());
        stmt.bindLong(27, entity.getLunarMonth());
        stmt.bindLong(28, entity.getLunarDay());
        stmt.bindLong(29, entity.getIgnoreYear() ? 1L: 0L);
        stmt.bindLong(30, entity.getRepeatRemind() ? 1L: 0L);
        stmt.bindLong(31, entity.getCreateTime());
 
        String albumPaths = entity.getAlbumPaths();
        if (albumPaths != null) {
            // Parameter 32 is the last one and matches the 32nd column, ALBUM_PATHS.
            stmt.bindString(32, albumPaths);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BirthdayDM entity) {
        // Clears leftover bindings for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getDate());
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(8, phone);
        }
 
        String remind = entity.getRemind();
        if (remind != null) {
            stmt.bindString(9, remind);
        }
        stmt.bindLong(10, entity.getRemindHour());
        stmt.bindLong(11, entity.getRemindMinute());
        stmt.bindLong(12, entity.getDoubleCalendar() ? 1L: 0L);
        stmt.bindLong(13, entity.getRepeatNumber());
 
        String repeatUnit = entity.getRepeatUnit();
        if (repeatUnit != null) {
            stmt.bindString(14, repeatUnit);
        }
 
        String relationShip = entity.getRelationShip();
        if (relationShip != null) {
            stmt.bindString(15, relationShip);
        }
        stmt.bindLong(16, entity.getType());
        stmt.bindLong(17, entity.getCalenderType());
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(18, remarks);
        }
 
        String detailAddress = entity.getDetailAddress();
        if (detailAddress != null) {
            stmt.bindString(19, detailAddress);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(20, avatarUrl);
        }
        stmt.bindLong(21, entity.getOpt());
        stmt.bindLong(22, entity.getSync());
        stmt.bindLong(23, entity.getGregorianYear());
        stmt.bindLong(24, entity.getGregorianMonth());
        stmt.bindLong(25, entity.getGregorianDay());
        stmt.bindLong(26, entity.getLunarYear());
        stmt.bindLong(27, entity.getLunarMonth());
        stmt.bindLong(28, entity.getLunarDay());
        stmt.bindLong(29, entity.getIgnoreYear() ? 1L: 0L);
        stmt.bindLong(30, entity.getRepeatRemind() ? 1L: 0L);
        stmt.bindLong(31, entity.getCreateTime());
 
        String albumPaths = entity.getAlbumPaths();
        if (albumPaths != null) {
            stmt.bindString(32, albumPaths);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the row, so
        // the same code works when they do not start at column 0. A NULL column gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BirthdayDM readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, which is the ordinal order.
        // Nullable columns check isNull first so a NULL id or text comes back as null; primitive
        // columns are NOT NULL and are read directly.
        BirthdayDM entity = new BirthdayDM(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5), // sex
            cursor.getLong(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // remind
            cursor.getInt(offset + 9), // remindHour
            cursor.getInt(offset + 10), // remindMinute
            cursor.getShort(offset + 11) != 0, // doubleCalendar
            cursor.getInt(offset + 12), // repeatNumber
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // repeatUnit
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // relationShip
            cursor.getInt(offset + 15), // type
            cursor.getInt(offset + 16), // calenderType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // remarks
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // detailAddress
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // avatarUrl
            cursor.getInt(offset + 20), // opt
            cursor.getInt(offset + 21), // sync
            cursor.getInt(offset + 22), // gregorianYear
            cursor.getInt(offset + 23), // gregorianMonth
            cursor.getInt(offset + 24), // gregorianDay
            cursor.getInt(offset + 25), // lunarYear
            cursor.getInt(offset + 26), // lunarMonth
            cursor.getInt(offset + 27), // lunarDay
            cursor.getShort(offset + 28) != 0, // ignoreYear
            cursor.getShort(offset + 29) != 0, // repeatRemind
            cursor.getLong(offset + 30), // createTime
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // albumPaths
        );
        // The returned entity is a fresh object filled only from this cursor row.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BirthdayDM entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets and
        // NULL handling as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setDate(cursor.getLong(offset + 6));
        entity.setPhone(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRemind(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemindHour(cursor.getInt(offset + 9));
        entity.setRemindMinute(cursor.getInt(offset + 10));
        // A stored 1 gives true, a stored 0 gives false; any non-zero value counts as true.
        entity.setDoubleCalendar(cursor.getShort(offset + 11) != 0);
        entity.setRepeatNumber(cursor.getInt(offset + 12));
        entity.setRepeatUnit(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRelationShip(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setType(cursor.getInt(offset + 15));
        entity.setCalenderType(cursor.getInt(offset + 16));
        entity.setRemarks(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDetailAddress(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAvatarUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOpt(cursor.getInt(offset + 20));
        entity.setSync(cursor.getInt(offset + 21));
        entity.setGregorianYear(cursor.getInt(offset + 22));
        entity.setGregorianMonth(cursor.getInt(offset + 23));
        entity.setGregorianDay(cursor.getInt(offset + 24));
        entity.setLunarYear(cursor.getInt(offset + 25));
        entity.setLunarMonth(cursor.getInt(offset + 26));
        entity.setLunarDay(cursor.getInt(offset + 27));
        entity.setIgnoreYear(cursor.getShort(offset + 28) != 0);
        entity.setRepeatRemind(cursor.getShort(offset + 29) != 0);
        entity.setCreateTime(cursor.getLong(offset + 30));
        entity.setAlbumPaths(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    @Override
    public final Long updateKeyAfterInsert(BirthdayDM entity, long rowId) {
        // The row id SQLite returns after insert becomes the entity's id and is returned as its
        // key; for example, an insert that yields row 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BirthdayDM entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BirthdayDM entity) {
        // True once an id is set, for example after insert or when read from a row; false for an
        // entity that has not been saved. The entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class run update operations on BirthdayDM rows.
        return true;
    }
    
}
