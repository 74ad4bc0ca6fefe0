/*
 * Exposes whether startup help is shown, read once from the injected SharedPreferences at
 * construction and true when the key is unset.
 */
package com.t2.biozen.ui.home

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HomeViewModel @Inject constructor(preferences: SharedPreferences) : ViewModel() {

    val isShowHelpOnStartup: Boolean = preferences.getBoolean("show_help_startup", true)

}
