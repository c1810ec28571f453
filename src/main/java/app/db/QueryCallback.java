package app.db;

import i.c.a.l.g_2;

/**
 * Adds conditions to a builder for DbRecord's find and delete methods. DbRecord skips the call
 * when the callback is null.
 */
public interface QueryCallback {
    void apply(g_2 builder);
}
