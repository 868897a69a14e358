/*
 * Sets a LiveData value immediately on the main thread, and otherwise posts it for later delivery
 * on the main thread.
 */
package app.log

import android.os.Looper

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.postOrSetValue(value: T) {
    if (Looper.getMainLooper() == Looper.myLooper()) {
        this.setValue(value);
    } else {
        this.postValue(value);
    }
}
