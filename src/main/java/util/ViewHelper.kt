package util

import android.view.View

object ViewHelper {
    private const val SHOWN_MS = 3000L

    // Shows the view for a moment, then hides it again.
    fun pulse(view: View) {
        view.visibility = View.VISIBLE
        view.postDelayed({ view.visibility = View.INVISIBLE }, SHOWN_MS)
    }
}
