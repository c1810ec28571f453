/*
 * Base for entities that supply their own greenDAO DAO through dao() and gain insert, update,
 * delete and query helpers. Every boolean write helper catches any exception, logs its message
 * under the "db" tag and returns false instead of throwing. The query helpers and
 * delete(QueryCallback) let exceptions propagate. Queries start from a fresh QueryBuilder, to
 * which an optional QueryCallback adds conditions before the query runs.
 */
package app.db;

import org.greenrobot.greendao.AbstractDao;
import com.app.module.BaseProtocol;

import app.util.Logger;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public abstract class DbRecord<T> extends BaseProtocol {

    public abstract AbstractDao dao();

    public boolean create() {
        try {
            long code = dao().insert(this);
            // insert returns the new row id, so only an id of 1 or more counts as success.
            if (code >= 1) {
                return true;
            }
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    /**
     * insertInTx inserts all rows in a single transaction; any exception makes the method return
     * false.
     */
    public boolean create(List rows) {
        try {
            dao().insertInTx(rows);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    public boolean update() {
        try {
            dao().update(this);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    public boolean delete() {
        try {
            dao().delete(this);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    public boolean deleteByKey(long key) {
        try {
            dao().deleteByKey(key);
            return true;
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    public boolean deleteAll() {
        try {
            dao().deleteAll();
            return true;
        } catch (Exception e) {
            Logger.logErrorWithTag("db", e.getMessage());
        }
        return false;
    }

    public List<T> findAll() {
        // A null callback adds no conditions, so every row is returned.
        return findBy(null);
    }

    public List<T> findBy(QueryCallback callback) {
        // Clearing the DAO's identity scope makes the listed entities come from the rows just read
        // rather than from instances loaded earlier.
        dao().detachAll();
        QueryBuilder builder = dao().queryBuilder();
        if (callback != null) {
            callback.apply(builder);
        }
        return builder.list();
    }

    public T findFirstBy(QueryCallback callback) {
        // Unlike findBy, this does not detach cached entities first.
        QueryBuilder builder = dao().queryBuilder();
        if (callback != null) {
            callback.apply(builder);
        }
        // With at most one row, unique() cannot fail on several matches; it returns null when no
        // row matches.
        builder.limit(1);
        return (T) builder.unique();
    }

    public T findFirstById(long id) {
        // load returns null when no row has this key.
        T result = (T) dao().load(id);
        return result != null ? result : null;
    }

    /**
     * A null callback leaves the builder without conditions, so every row of the table is deleted.
     */
    public void delete(QueryCallback callback) {
        QueryBuilder builder = dao().queryBuilder();
        if (callback != null) {
            callback.apply(builder);
        }
        // Entities already loaded stay attached in the DAO's cache even though their rows are
        // gone.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
