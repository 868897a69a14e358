/*
 * Keeps one shared LiveData per string key, creating a StickyLiveData the first time a key is
 * requested, so every caller using that key gets the same instance.
 */
package com.dalterex.idev.sdk.base.util

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import app.log.StickyLiveData

@Keep
object LiveDataBus {

    private val bus: MutableMap<String, MutableLiveData<Any>> = mutableMapOf()

    fun <T> with(key: String): MutableLiveData<T> {
        if (!bus.containsKey(key)) {
            bus[key] = StickyLiveData()
        }
        return bus[key] as MutableLiveData<T>
    }

}
