package app.log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.lang.reflect.Field

/**
 * 订阅时不会收到订阅之前已经 set 的旧数据<p>
 * 观察的时候必须用 observe方法<p>
 */
class StickyLiveData<T> : MutableLiveData<T>() {
    /**
     * Copies LiveData's version into this observer's wrapper so dispatch treats the current value
     * as already seen.
     */
    fun syncLastVersion(observer: Observer<in T>) {
        // 得到 liveData 的私有字段 mObservers
        val liveDataClass = LiveData::class.java
        val mObservers: Field = liveDataClass.getDeclaredField("mObservers")
        mObservers.isAccessible = true
        //获取到这个成员变量的对象
        val `object`: Any = mObservers.get(this)
        //得到 map 对象的 Class
        val mapClass: Class<*> = `object`.javaClass
        //get 是 SafeIterableMap 的方法 所以这里 传入这个对象 obj
        val get = mapClass.getDeclaredMethod("get", Any::class.java)
        get.isAccessible = true
        //传入Observer
        val entry = get.invoke(`object`, observer)
        //从 Entry 中取出 ObserverWrapper
        var objectWrapper: Any? = null
        if (entry is Map.Entry<*, *>) {
            objectWrapper = entry.value
        }
        // get returns no entry when the observer is not registered.
        if (objectWrapper == null) {
            throw NullPointerException("Wrapper can not be bull!")
        }
        // 得到 ObserverWrapper 类的 mLastVersion 字段
        val observerWrapperClass: Class<*> = objectWrapper.javaClass.superclass
        val mLastVersion = observerWrapperClass.getDeclaredField("mLastVersion")
        mLastVersion.setAccessible(true)
        // 得到 LiveData 类的 mVersion 字段
        val mVersion: Field = LiveData::class.java.getDeclaredField("mVersion")
        mVersion.setAccessible(true)
        // 把当前 LiveData 类的 mVersion 的值赋值给 observer 的 mLastVersion 字段
        val versionField: Any = mVersion.get(this)
        mLastVersion[objectWrapper] = versionField
    }

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T>
    ) {
        // Holds back the dispatch that registering with an already started owner runs at once,
        // so the version is synced before any value reaches the observer.
        val dispatching: Field? = try {
            LiveData::class.java.getDeclaredField("mDispatchingValue").apply { isAccessible = true }
        } catch (exception: Exception) {
            exception.printStackTrace()
            null
        }
        val wasDispatching = dispatching?.getBoolean(this) ?: false
        dispatching?.setBoolean(this, true)
        // Must run first: the observer's entry only exists in mObservers after super.observe
        // registers it.
        try {
            super.observe(owner, observer)
        } finally {
            dispatching?.setBoolean(this, wasDispatching)
        }
        try {
            // On reflection failure the error is only printed, and the observer may then receive
            // the previous value.
            syncLastVersion(observer)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
