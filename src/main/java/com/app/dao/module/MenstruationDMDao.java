/*
 * Maps MenstruationDM entities to the MENSTRUATION_DM table for greenDAO. Here the key is an
 * autoincrement Long _id: an entity inserted without an id gets the new SQLite row id written back
 * by updateKeyAfterInsert. bindValues fills parameters 1 to 7, and readKey and readEntity read
 * cursor columns offset to offset+6. The order set by Properties and the CREATE TABLE statement
 * must stay in step with both.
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
 * DAO for table "MENSTRUATION_DM": the period tracker's settings, kept on the device only.
 */
public class MenstruationDMDao extends AbstractDao<MenstruationDM, Long> {

    public static final String TABLENAME = "MENSTRUATION_DM";

    /**
     * Properties of entity MenstruationDM.
     */
    public static class Properties {
        /**
         * The column is named _id, the name Android cursor adapters expect, not ID as in the
         * BIRTHDAY_TAG table.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(3, int.class, "day", false, "DAY");
        public final static Property PeriodDay = new Property(4, int.class, "periodDay", false, "PERIOD_DAY");
        public final static Property MenstruationCycle = new Property(5, int.class, "menstruationCycle", false, "MENSTRUATION_CYCLE");
        public final static Property LastDate = new Property(6, long.class, "lastDate", false, "LAST_DATE");
    }


    public MenstruationDMDao(DaoConfig config) {
        super(config);
    }

    public MenstruationDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the row id of a deleted row; the other six
        // columns are NOT NULL because their fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"MENSTRUATION_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YEAR\" INTEGER NOT NULL ," + // 1: year
                "\"MONTH\" INTEGER NOT NULL ," + // 2: month
                "\"DAY\" INTEGER NOT NULL ," + // 3: day
                "\"PERIOD_DAY\" INTEGER NOT NULL ," + // 4: periodDay
                "\"MENSTRUATION_CYCLE\" INTEGER NOT NULL ," + // 5: menstruationCycle
                "\"LAST_DATE\" INTEGER NOT NULL );"); // 6: lastDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENSTRUATION_DM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MenstruationDM entity) {
        // Clears earlier bindings so a null id stays unbound; the _id column then takes a fresh
        // row id on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so a field never set is stored as 0, e.g. an unset
        // cycle length becomes 0 days.
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getPeriodDay());
        stmt.bindLong(6, entity.getMenstruationCycle());
        stmt.bindLong(7, entity.getLastDate());
    }

    /**
     * Same bindings as the overload above, for the plain SQLite statement type; keep both in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MenstruationDM entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getYear());
        stmt.bindLong(3, entity.getMonth());
        stmt.bindLong(4, entity.getDay());
        stmt.bindLong(5, entity.getPeriodDay());
        stmt.bindLong(6, entity.getMenstruationCycle());
        stmt.bindLong(7, entity.getLastDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; the value is boxed into a
        // Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MenstruationDM readEntity(Cursor cursor, int offset) {
        // Only _id is checked for NULL; the other columns are NOT NULL and are read directly.
        MenstruationDM entity = new MenstruationDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // year
            cursor.getInt(offset + 2), // month
            cursor.getInt(offset + 3), // day
            cursor.getInt(offset + 4), // periodDay
            cursor.getInt(offset + 5), // menstruationCycle
            cursor.getLong(offset + 6) // lastDate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MenstruationDM entity, int offset) {
        // Overwrites each field of the given entity in place from the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.getInt(offset + 1));
        entity.setMonth(cursor.getInt(offset + 2));
        entity.setDay(cursor.getInt(offset + 3));
        entity.setPeriodDay(cursor.getInt(offset + 4));
        entity.setMenstruationCycle(cursor.getInt(offset + 5));
        entity.setLastDate(cursor.getLong(offset + 6));
    }

    @Override
    public final Long updateKeyAfterInsert(MenstruationDM entity, long rowId) {
        // Stores the new row id in the entity so later updates and deletes by key find this row,
        // e.g. the first insert into a new table gives id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MenstruationDM entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MenstruationDM entity) {
        // An entity without an id counts as unsaved; the entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that entities of this table may be updated.
        return true;
    }

}
