/*
 * Wraps one NeuroSDK Device. startScan posts each device list it gets, and connect swaps in a new
 * device and starts its stream. The shared listener posts connection text and each band reading to
 * its own LiveData. Because every value is posted, values set in quick succession may reach
 * observers only as the last one.
 */
package repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.neuromd.neurosdk.Device
import com.neuromd.neurosdk.DeviceInfo
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The headband (NeuroSDK): scan, connection state, one stream per band and the meditation level.
 * Device callbacks may come from any thread, so values are posted.
 */
@Singleton
class BrainbitRepository @Inject constructor() {
    private val devices = MutableLiveData<List<DeviceInfo>>()
    /**
     * Starts as "Disconnected" before any device is involved.
     */
    private val signal = MutableLiveData("Disconnected")
    private val alpha = MutableLiveData<Double>()
    private val beta = MutableLiveData<Double>()
    private val delta = MutableLiveData<Double>()
    private val theta = MutableLiveData<Double>()
    private val meditation = MutableLiveData<Double>()
    private var device: Device? = null

    /**
     * The same LiveData as meditation, exposed as a property.
     */
    val brainbitData: LiveData<Double> = meditation

    private val listener = object : Device.Listener {
        override fun onConnected(connected: Boolean) =
            signal.postValue(if (connected) "Connected" else "Disconnected")

        override fun onReading(alpha: Double, beta: Double, delta: Double, theta: Double, meditation: Double) {
            this@BrainbitRepository.alpha.postValue(alpha)
            this@BrainbitRepository.beta.postValue(beta)
            this@BrainbitRepository.delta.postValue(delta)
            this@BrainbitRepository.theta.postValue(theta)
            this@BrainbitRepository.meditation.postValue(meditation)
        }
    }

    fun devices(): LiveData<List<DeviceInfo>> = devices

    fun startScan() = Device.startScan { devices.postValue(it) }

    fun stopScan() = Device.stopScan()

    fun connect(address: String?) {
        // The previous device is dropped before the new one is looked up.
        disconnect()
        signal.postValue("Connecting...")
        // An unknown address reports Disconnected and leaves no device held.
        val found = Device.find(address) ?: return signal.postValue("Disconnected")
        device = found
        found.connect(listener)
        found.startStream()
    }

    fun disconnect() {
        device?.disconnect()
        device = null
    }

    /** Restarts the stream of the connected headband. */
    fun reset() {
        // Does nothing when no device is held.
        device?.run {
            stopStream()
            startStream()
        }
    }

    fun signal(): LiveData<String> = signal

    fun alpha(): LiveData<Double> = alpha

    fun beta(): LiveData<Double> = beta

    fun delta(): LiveData<Double> = delta

    fun theta(): LiveData<Double> = theta
}
