/*
 * Holds the live tutorial's show-help flag, read once from the "show_help_live" preference with a
 * default of true; saving writes the preference through apply() but leaves the in-memory flag
 * unchanged until setShowHelp is called.
 */
package com.t2.biozen.ui.live.tutorial

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

@HiltViewModel
class LiveTutorialViewModel @Inject constructor(
    private val preferences: SharedPreferences
): ViewModel() {
    private var showHelp: Boolean = preferences.getBoolean(
        "show_help_live", true
    )

    fun getShowHelp() = showHelp

    fun saveShowHelp(willShow: Boolean) {
        preferences.edit().putBoolean("show_help_live", willShow).apply()
    }

    fun setShowHelp(willShow: Boolean) {
        showHelp = willShow
    }
}
