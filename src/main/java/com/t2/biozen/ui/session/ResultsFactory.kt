/*
 * Turns a finished session's values into the navigation action to the session end screen, packing
 * them as SessionEndArgs. The constructor is private, so the one shared instance is used.
 */
package com.t2.biozen.ui.session

import android.os.Bundle
import androidx.navigation.NavDirections
import arguments.SessionEndArgs
import com.t2.R

/** Builds the navigation from the session to its end screen, carrying the results. */
class ResultsFactory private constructor() {
    fun create(
        maxDelta: String, minDelta: String, maxTheta: String, minTheta: String,
        maxAlpha: String, minAlpha: String, maxBeta: String, minBeta: String,
        lastValue: String, timeFormatted: String,
    ): NavDirections = object : NavDirections {
        override val actionId = R.id.action_navigation_session_to_sessionEndFragment
        // timeFormatted comes last here but first in SessionEndArgs, where it becomes timeElapsed.
        // The bundle is built once, when the object is made.
        override val arguments: Bundle = SessionEndArgs(timeFormatted, maxDelta, minDelta, maxTheta, minTheta,
            maxAlpha, minAlpha, maxBeta, minBeta, lastValue).toBundle()
    }

    companion object {
        val instance = ResultsFactory()
    }
}
