package logging

import android.util.Log

/**
 * The app's log, under one tag. Logger.log(..) is the shorthand for Logger.instance.log(..).
 */
class Logger {

    companion object {
        private const val TAG = "BioZen"
        val instance = Logger()

        fun log(message: String) = instance.log(message)
    }

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    fun error(message: String) {
        Log.e(TAG, message)
    }
}
