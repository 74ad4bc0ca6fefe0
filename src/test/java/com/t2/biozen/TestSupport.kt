package com.t2.biozen

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.t2.R
import com.t2.biozen.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

fun prefs(): SharedPreferences =
    RuntimeEnvironment.getApplication().getSharedPreferences("com.t2_preferences", Context.MODE_PRIVATE)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Writes the settings and a logged-in state, then brings MainActivity up to resumed. */
fun startMain(vararg settings: Pair<String, Any>): ActivityController<MainActivity> {
    val editor = prefs().edit()
    for ((key, value) in settings) {
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value.toString())
    }
    editor.putBoolean("login_state", true).commit()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    idle()
    return controller
}

/** Navigates the main graph and returns the fragment then shown. */
fun MainActivity.navigateTo(destinationId: Int): Fragment {
    Navigation.findNavController(this, R.id.nav_host_fragment_content_main).navigate(destinationId)
    idle()
    return shownFragment()
}

fun MainActivity.shownFragment(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
        .childFragmentManager.primaryNavigationFragment!!
