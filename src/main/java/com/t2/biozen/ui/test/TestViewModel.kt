/*
 * Connects to the Bluetooth devices when constructed and exposes Bluetooth and Brainbit readings
 * as LiveData for the test screen. The init block runs the Bluetooth repository in order:
 * initialize, then connect to each known address, then take its status flow and data streams.
 * Brainbit band values are taken once from that repository, which is not kept afterwards. The
 * connection is stopped only when the view model is cleared.
 */
package com.t2.biozen.ui.test

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import repository.BluetoothRepository
import repository.BrainbitRepository
import javax.inject.Inject

@HiltViewModel
class TestViewModel @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    brainbitRepository: BrainbitRepository
): ViewModel() {

    private val bluetoothStatus: LiveData<String>
    private val heartRate: LiveData<String>
    private val bluetoothDevices: LiveData<*>
    private val spo2: LiveData<String>

    private val alpha: LiveData<Double>
    private val beta: LiveData<Double>
    private val delta: LiveData<Double>
    private val theta: LiveData<Double>

    init {
        // Must run before deviceAddresses and connect, which follow it in this order.
        bluetoothRepository.initialize()
        bluetoothRepository.deviceAddresses().forEach {
            bluetoothRepository.connect(it)
        }
        // The flow is collected in the view model's coroutine context and only while the LiveData
        // has active observers.
        bluetoothStatus = bluetoothRepository.connectionStateFlow().asLiveData(viewModelScope.coroutineContext)
        heartRate = bluetoothRepository.heartRate()
        bluetoothDevices = bluetoothRepository.devices()
        spo2 = bluetoothRepository.spo2()

        alpha = brainbitRepository.alpha()
        beta = brainbitRepository.beta()
        delta = brainbitRepository.delta()
        theta = brainbitRepository.theta()
    }

    /**
     * Called from onCleared.
     */
    fun stop() {
        bluetoothRepository.stop()
    }

    // Stops with the screen itself, not with its view: the connection made in init is not made
    // again when the view is recreated.
    override fun onCleared() {
        stop()
    }

    fun getAlpha(): LiveData<Double> {
        return alpha
    }

    fun getBeta(): LiveData<Double> {
        return beta
    }

    fun getDelta(): LiveData<Double> {
        return delta
    }

    fun getHeartRate(): LiveData<String> {
        return heartRate
    }

    fun getSpo2(): LiveData<String> {
        return spo2
    }

    fun getBluetoothStatus(): LiveData<String> {
        return bluetoothStatus
    }

    fun getTheta(): LiveData<Double> {
        return theta
    }

}
