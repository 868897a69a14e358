/*
 * Holds one log record with level, tag, message and optional throwable.
 */
package app.log

/**
 * The time and threadName defaults are taken when the record is built, so they name the thread
 * that created it.
 */
data class LogInfo(
    val level: Int,
    var tag: String?,
    var msg: String?,
    val tr: Throwable?,
    val time: Long = System.currentTimeMillis(),
    val threadName: String = Thread.currentThread().name,
) {
    override fun toString(): String =
        "VLogInfo(level=$level, tag=$tag, msg=$msg, tr=$tr, time=$time, threadName=$threadName)"
}
