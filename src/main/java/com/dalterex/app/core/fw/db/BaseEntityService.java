/*
 * Thin wrapper over a greenDAO DAO with Long keys. A subclass must assign dao before any method is
 * called, because every method dereferences it.
 */
package com.dalterex.app.core.fw.db;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseEntityService<T> {

    protected AbstractDao<T, Long> dao;

    /**
     * 数据记录数量
     */
    public long count() {
        return dao.count();
    }

    /**
     * 删除单条记录
     */
    public void delete(long key) {
        dao.deleteByKey(key);
    }

    /**
     * 删除所有记录
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    /**
     * The query builder has no conditions, so every row comes back in one list.
     */
    public List<T> findAll() {
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        return queryBuilder.list();
    }


    /**
     * 存储单条记录
     */
    public long insert(T entity) {
        return dao.insert(entity);
    }

    /**
     * 做插入和更新
     */
    public void save(T entity) {
        dao.save(entity);
    }

}
