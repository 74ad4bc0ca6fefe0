package d4

import android.content.SharedPreferences

object PrefsHelper {
    fun putString(editor: SharedPreferences.Editor, key: String, value: String) {
        editor.putString(key, value)
    }

    fun getString(prefs: SharedPreferences, key: String, default: String): String =
        prefs.getString(key, default) ?: default
}
