/*
 * Thin logging wrappers over android.util.Log with a default "Courier" tag, plus an error reporter
 * that only writes to the log.
 */
package ru.mibetec.base.logging

/** The app's one logger (android.util.Log underneath). */
object Log {
    private const val TAG = "Courier"

    @JvmStatic fun d(msg: String) { android.util.Log.d(TAG, msg) }
    /**
     * The message lambda is always evaluated, whatever the log level.
     */
    @JvmStatic fun d(tag: String, msg: () -> String) { android.util.Log.d(tag, msg()) }
    @JvmStatic fun debug(msg: String) = d(msg)
    @JvmStatic fun debug(tag: String, msg: () -> String) = d(tag, msg)
    @JvmStatic fun error(msg: String, e: Throwable?) { android.util.Log.e(TAG, msg, e) }
    @JvmStatic fun error(tag: String, msg: String, e: Throwable?) { android.util.Log.e(tag, msg, e) }
}

/** Reports unexpected errors (to the log; no crash reporter in this build). */
object ErrorReporter {
    /**
     * Logs under the "ErrorReporter" tag, using the exception's toString as the message.
     */
    @JvmStatic fun report(e: Throwable) = Log.error("ErrorReporter", e.toString(), e)
}
