/*
 * Builds the settings screen from the root_preferences XML and stores its values in the private
 * "com.t2_preferences" file.
 */
package com.t2.biozen.ui.preferences

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.t2.R

class PreferencesFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before setPreferencesFromResource, which reads and writes through the manager's
        // configured file.
        preferenceManager.apply {
            sharedPreferencesName = "com.t2_preferences"
            sharedPreferencesMode = Context.MODE_PRIVATE
        }

        setPreferencesFromResource(R.xml.root_preferences, rootKey)
    }
}
