package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Read-only view of a MutableLiveData: the same object, typed so observers cannot set it.
 */
fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> = this
