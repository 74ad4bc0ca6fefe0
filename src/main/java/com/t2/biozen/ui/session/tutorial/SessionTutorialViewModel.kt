/*
 * Holds the show-help flag for the session tutorial, read once from SharedPreferences at
 * construction and then changed in memory or on disk through separate calls.
 */
package com.t2.biozen.ui.session.tutorial

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SessionTutorialViewModel @Inject constructor(private val preferences: SharedPreferences) : ViewModel() {
    /**
     * Defaults to true when the key has never been stored.
     */
    private var showHelp: Boolean = preferences.getBoolean("show_help_session", true)

    fun getShowHelp(): Boolean {
        return showHelp
    }
    fun persistShowHelp(value: Boolean) {
        preferences.edit().putBoolean("show_help_session", value).apply()
    }
    fun setShowHelp(value: Boolean) {
        showHelp = value
    }

}
