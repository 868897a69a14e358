/*
 * Keeps per-type trigger counts in shared preferences as one JSON list under a single key. Each
 * static method reads and parses the whole list and looks up the entry by type; plusAndSave then
 * serialises the whole list back. equals and hashCode compare only type, which lets indexOf find
 * the stored entry for an incoming counter whatever its count.
 */
package com.dalterex.app.core.modules.base.model;

import app.util.JsonUtils;

import com.dalterex.app.core.fw.db.SharedPrefsUtil;

import app.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LocalCounter {
    public int type;

    public int version;

    /** 触发次数 */
    public int count;

    public static final int TYPE_ACTIVITY_DIALOG = 1;

    public LocalCounter() {
    }

    public LocalCounter(int type) {
        this.type = type;
    }

    /**
     * Returns the stored counter for this type, or a fresh one with count 0. The fresh one is not
     * saved, so it persists only through plusAndSave.
     */
    public static LocalCounter getLocalCounter(int moduleType) {
        List<LocalCounter> counterList = JsonUtils.parseJsonList(SharedPrefsUtil.get("local_counter_list_tagstring", ""), LocalCounter.class);
        LocalCounter counter = CollectionUtils.find(counterList, it -> it.type == moduleType);
        if (counter == null) {
            counter = new LocalCounter(moduleType);
        }
        return counter;
    }

    /**
     * Read-modify-write on the whole list. For example, stored [{type 1, count 2}] with moduleType
     * 1 saves count 3, while an unknown type is appended with count 1. A null parse result starts
     * from an empty list.
     */
    public static void plusAndSave(int moduleType) {
        List<LocalCounter> counterList = JsonUtils.parseJsonList(SharedPrefsUtil.get("local_counter_list_tagstring", ""), LocalCounter.class);
        if (counterList == null) {
            counterList = new ArrayList<>();
        }
        LocalCounter counter = CollectionUtils.find(counterList, it -> it.type == moduleType);
        if (counter == null) {
            counter = new LocalCounter(moduleType);
            counterList.add(counter);
        }
        counter.count += 1;
        // 更新缓存
        SharedPrefsUtil.put("local_counter_list_tagstring", JsonUtils.toJson(counterList));
    }

    public static void plusAndSave(LocalCounter incomingCounter) {
        List<LocalCounter> counterList = JsonUtils.parseJsonList(SharedPrefsUtil.get("local_counter_list_tagstring", ""), LocalCounter.class);
        if (counterList == null) {
            counterList = new ArrayList<>();
        }
        // The caller's own object is incremented and stored in place of the saved entry, so the
        // saved count is discarded. Passing a counter with count 0 stores 1 even if the saved
        // entry had 5.
        incomingCounter.count += 1;
        int existIndex = counterList.indexOf(incomingCounter);
        if (existIndex < 0) {
            counterList.add(incomingCounter);
        } else {
            counterList.set(existIndex, incomingCounter);
        }
        // 更新缓存
        SharedPrefsUtil.put("local_counter_list_tagstring", JsonUtils.toJson(counterList));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalCounter that = (LocalCounter) o;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}
