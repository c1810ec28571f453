/*
 * Adds conditions such as where clauses to a query builder.
 */
package app.db;

import org.greenrobot.greendao.query.QueryBuilder;

public interface QueryCallback<T> {
    void apply(QueryBuilder<T> builder);
}
