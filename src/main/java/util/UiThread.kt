package util

import androidx.fragment.app.Fragment

object UiThread {
    // Runs the block on the UI thread of the fragment's activity, while the fragment is attached.
    fun runOn(fragment: Fragment, block: () -> Unit) {
        fragment.activity?.runOnUiThread { if (fragment.isAdded) block() }
    }
}
