package util

import android.app.Activity
import android.content.SharedPreferences
import android.view.WindowManager

/** Readies a screen that takes new credentials: keeps it out of screenshots and drops a previous login's questions. */
object SecurityHelper {
    fun initialize(activity: Activity, sharedPreferences: SharedPreferences) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        sharedPreferences.edit().remove("login_q1").remove("login_q2").remove("login_a1").remove("login_a2").apply()
    }
}
