/*
 * Empty generic interface with no methods, typed by entity.
 */
package com.dalterex.app.core.fw.db;

public interface BaseDao<T> {
}
