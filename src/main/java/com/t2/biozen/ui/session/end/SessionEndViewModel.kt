/*
 * Takes a finished session's values from the end screen and passes them to SessionRepository.save
 * inside viewModelScope. saveSession returns the launched Job at once, and the save is cancelled
 * if the view model is cleared first.
 */
package com.t2.biozen.ui.session.end

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import repository.SessionRepository

@HiltViewModel
class SessionEndViewModel @Inject constructor(
    private val sessionRepository: SessionRepository
): ViewModel() {

    /**
     * Holds the fragment's radio choice; saveSession uses its own sessionType parameter, not this
     * field.
     */
    var sessionType = ""

    fun saveSession(
        timeElapsed: String,
        maxDelta: Double,
        maxTheta: Double,
        maxAlpha: Double,
        maxBeta: Double,
        minDelta: Double,
        minTheta: Double,
        minAlpha: Double,
        minBeta: Double,
        lastValue: Double,
        sessionType: String?,
        notes: String?,
    ) = viewModelScope.launch {
        sessionRepository.save(
            timeElapsed,
            maxDelta,
            maxTheta,
            maxAlpha,
            maxBeta,
            minDelta,
            minTheta,
            minAlpha,
            minBeta,
            lastValue,
            sessionType,
            notes
        )
    }
}
