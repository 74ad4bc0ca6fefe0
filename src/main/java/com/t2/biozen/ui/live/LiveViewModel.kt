/*
 * Opens Bluetooth connections to every stored device address as soon as the view model is built.
 * It then exposes connection state, heart rate, SpO2, and BrainBit signal and band streams from
 * the two repositories for the live screen. The stored "mode" preference picks which channel set
 * the screen shows and what resetSources restarts.
 */
package com.t2.biozen.ui.live

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import model.Channel
import repository.BluetoothRepository
import repository.BrainbitRepository

@HiltViewModel
class LiveViewModel @Inject constructor(
    preferences: SharedPreferences,
    private val bluetoothRepository: BluetoothRepository,
    private val brainbitRepository: BrainbitRepository
) : ViewModel() {
    /**
     * Runs before mode is read, so connections start whatever the mode is.
     */
    init {
        bluetoothRepository.initialize()
        bluetoothRepository.deviceAddresses().forEach { item ->
            bluetoothRepository.connect(item)
        }
    }

    val mode = preferences.getString("mode", "")

    val bluetoothState = bluetoothRepository.connectionStateFlow().asLiveData(viewModelScope.coroutineContext)

    val bluetoothHeartRate = bluetoothRepository.heartRate()

    val bluetoothSpo2 = bluetoothRepository.spo2()

    /**
     * Must stay below mode, because initializers run in declaration order; a missing or unknown
     * mode, including the empty default, yields an empty set.
     */
    val channels = when (mode) {
        "brainbit" -> hashSetOf(
            Channel("Alpha", true),
            Channel("Beta", true),
            Channel("Delta", true),
            Channel("Theta", true)
        )
        "bluetooth_le" -> hashSetOf(
            Channel("SPO2", true),
            Channel("HR", true)
        )
        else -> {
            hashSetOf<Channel>()
        }
    }

    val brainbitSignal = brainbitRepository.signal()

    val brainbitAlpha = brainbitRepository.alpha()

    val brainbitBeta = brainbitRepository.beta()

    val brainbitDelta = brainbitRepository.delta()

    val brainbitTheta = brainbitRepository.theta()

    /**
     * Any mode other than the two listed does nothing.
     */
    fun resetSources() {
        when (mode) {
            "bluetooth_le" -> {
                bluetoothRepository.deviceAddresses().forEach { item ->
                    bluetoothRepository.connect(item)
                }
            }
            "brainbit" -> {
                brainbitRepository.reset()
            }
        }
    }
}
