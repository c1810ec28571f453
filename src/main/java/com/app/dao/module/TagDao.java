/*
 * Maps Tag entities to rows of the TAG table through greenDAO's AbstractDao, with the string ID
 * column as the primary key. createTable and dropTable create and remove the table and its USER_ID
 * index. bindValues writes an entity's fields into statement parameters 1 to 4, and readKey and
 * readEntity read them back from a cursor, starting at a given column offset. The column order id,
 * name, userId, createTime is shared by the CREATE statement, the bind positions (shifted by one),
 * the cursor offsets and Properties, so changing one means changing all of them.
 */
package com.app.dao.module;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TagDao extends AbstractDao<Tag, String> {

    public static final String TABLENAME = "TAG";

    public TagDao(DaoConfig config) {
        super(config);
    }
    
    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建数据库表. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix also guards the index creation below, so with ifNotExists a repeated
        // call does not fail on the table or index that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
        // 创建索引
        db.execSQL("CREATE INDEX " + constraint + "IDX_TAG_USER_ID ON \"TAG\"" +
                " (\"USER_ID\" ASC);");
    }

    /** 删除数据库表. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Tag entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves them NULL
        // instead of keeping the previous entity's value in a reused statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        // createTime is a primitive long, so it is always bound, which matches the NOT NULL
        // column.
        stmt.bindLong(4, entity.getCreateTime());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, Tag entity) {
        // Same binding as the DatabaseStatement overload, used when greenDAO hands over a raw
        // Android SQLiteStatement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so for a row read from offset 0 this
        // is column 0 (ID).
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        // Column offset + 3 is read without a null check because CREATE_TIME is declared NOT NULL.
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        // Refreshes an existing instance in place, using the same column layout as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final String updateKeyAfterInsert(Tag entity, long rowId) {
        // The key is the string id set by the application, so the SQLite rowId is ignored and the
        // entity's own id is returned.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Tag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Tag entity) {
        // A Tag counts as keyed only when its id is non-null; unlike getKey, this expects a
        // non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Properties of entity Tag.
    */
    public static class Properties {
        /**
         * Each ordinal matches the cursor offset and the bind position minus one, and the fourth
         * argument marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

}
