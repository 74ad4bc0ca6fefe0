/*
 * Reads and writes the review screen's show-help flag in SharedPreferences under one key, which
 * defaults to true when unset.
 */
package com.t2.biozen.ui.review.tutorial

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

@HiltViewModel
class ReviewTutorialViewModel @Inject constructor(private val preferences: SharedPreferences) : ViewModel() {

    var showHelp: Boolean = preferences.getBoolean("show_help_review", true)

    fun persistShowHelp(value: Boolean) {
        // apply() writes asynchronously, so callers set showHelp separately to see the change at
        // once.
        preferences.edit().apply {
            putBoolean("show_help_review", value)
            apply()
        }
    }
}
