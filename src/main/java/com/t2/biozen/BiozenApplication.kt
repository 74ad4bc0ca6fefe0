/*
 * Acts as the process-wide application object: it publishes itself through the companion so code
 * without a Context can reach the application context, calls doctoStart on FipsWrapper, marks
 * every activity window secure, clears the stored login_state when MainActivity pauses, and loads
 * preference defaults. The companion's instance is set at construction, but isInitialized only
 * turns true once onCreate has finished all of these steps.
 */
package com.t2.biozen

import javax.inject.Inject
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import androidx.preference.PreferenceManager
import dagger.hilt.android.HiltAndroidApp
import com.t2.R
import com.t2.biozen.ui.MainActivity
import com.t2.fcads.FipsWrapper
import logging.Logger

@HiltAndroidApp(Application::class)
class BiozenApplication : Hilt_BiozenApplication() {

    companion object AppCompanion {
        lateinit var instance: BiozenApplication
        var isInitialized = false
        val appContext: Context
            get() = instance.applicationContext
    }


    @Inject
    lateinit var preferences: SharedPreferences

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize FipsWrapper with context
        FipsWrapper.getInstance(appContext).doctoStart()

        // FLAG_SECURE is applied in onActivityCreated, so each activity created after this
        // registration gets a secure window, which blocks screenshots and display on non-secure
        // screens.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Set FLAG_SECURE for the activity
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
                if (activity is MainActivity) {
                    Logger.log("Activity paused: MainActivity")
                    // commit writes synchronously, so the login state is gone from storage before
                    // the pause returns.
                    preferences.edit().remove("login_state").commit()
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

        })

        // readAgain is true, so defaults from root_preferences are applied on every start, while
        // values already stored are kept.
        PreferenceManager.setDefaultValues(this, "com.t2_preferences", MODE_PRIVATE, R.xml.root_preferences, true)
        isInitialized = true

    }

}
