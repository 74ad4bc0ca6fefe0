/*
 * Carries ten strings to the session end screen. toBundle stores each value under its name from
 * NAMES, and fromBundle reads them back in that same order. NAMES, the list in toBundle and the
 * constructor order must therefore stay aligned.
 */
package arguments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs

/** The string arguments of the session end destination. */
data class SessionEndArgs(
    val timeElapsed: String,
    val maxDelta: String,
    val minDelta: String,
    val maxTheta: String,
    val minTheta: String,
    val maxAlpha: String,
    val minAlpha: String,
    val maxBeta: String,
    val minBeta: String,
    val lastValue: String,
) : NavArgs {
    /**
     * Pairs names with values by position, so the first pair is timeElapsed with its value.
     */
    fun toBundle(): Bundle = bundleOf(*NAMES.zip(listOf(timeElapsed, maxDelta, minDelta, maxTheta, minTheta,
        maxAlpha, minAlpha, maxBeta, minBeta, lastValue)).toTypedArray())

    companion object {
        private val NAMES = listOf("timeElapsed", "maxDelta", "minDelta", "maxTheta", "minTheta",
            "maxAlpha", "minAlpha", "maxBeta", "minBeta", "lastValue")

        @JvmStatic
        fun fromBundle(bundle: Bundle): SessionEndArgs {
            val v = NAMES.map {
                // A key that is missing or holds null throws, and the message names that key.
                bundle.getString(it) ?: throw IllegalArgumentException("Required argument \"$it\" is missing")
            }
            // Index i matches NAMES[i], so v[0] is timeElapsed and v[9] is lastValue.
            return SessionEndArgs(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9])
        }
    }
}
