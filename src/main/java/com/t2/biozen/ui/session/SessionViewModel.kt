/*
 * Reads the session's image and music settings from SharedPreferences once, when the view model is
 * built, and exposes the BrainBit signal, data and per-band power values taken from the
 * repository, along with mutable fields for the last value and each band's running minimum and
 * maximum.
 */
package com.t2.biozen.ui.session

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import repository.BrainbitRepository

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val preferences: SharedPreferences,
    brainbitRepository: BrainbitRepository
): ViewModel() {
    // Image Control Settings
    val mode = preferences.getString("mode", "")
    val imageControl = preferences.getString("image_control", "delta")
    private val _imageIntensity = preferences.getString("image_intensity", "1.0")
    val isIntensityVisible = preferences.getBoolean("intensity_visible", true)
    /**
     * A missing key gives the "1.0" default, parsed to 1.0f; a stored string that is not a number
     * makes toFloat throw while the view model is built.
     */
    var intensity = _imageIntensity?.toFloat() ?: 1.0f
    val backgroundImage = preferences.getString("background_image", "sunset")

    // Music Settings
    val sessionLength = preferences.getString("session_length", "5")
    val audioTrack = preferences.getString("audio_track", "none")

    // BrainBitSensor
    private val brainbitState = brainbitRepository.signal()
    val brainbitData = brainbitRepository.brainbitData
    var lastValue = -1.0
    val deltaPower = brainbitRepository.delta()
    val alphaPower = brainbitRepository.alpha()
    val betaPower = brainbitRepository.beta()
    val thetaPower = brainbitRepository.theta()

    //brain data settings
    var maxDelta = Double.MIN_VALUE
    var maxTheta = Double.MIN_VALUE
    var maxAlpha = Double.MIN_VALUE
    var maxBeta = Double.MIN_VALUE
    /**
     * Minimums start at Double.MAX_VALUE, so any finite value compared against them is smaller or
     * equal.
     */
    var minDelta = Double.MAX_VALUE
    var minTheta = Double.MAX_VALUE
    var minAlpha = Double.MAX_VALUE
    var minBeta = Double.MAX_VALUE

    // Persists the image intensity to storage
    fun saveImageIntensity(newIntensity: Float) {
        // Stored as a string to match the getString read above; apply writes without blocking, and
        // the intensity field is not changed here.
        preferences.edit().putString("image_intensity", newIntensity.toString()).apply()
    }
}
