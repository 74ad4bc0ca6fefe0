/*
 * Drives one pulse oximeter over Bluetooth LE. scan collects devices advertising the oximeter
 * service into a set, and connect opens a single GATT client and saves its address. The GATT
 * callbacks enable measurement notifications and decode each one into SpO2 and heart-rate strings.
 * Connection state goes out through a StateFlow, scan status through an ObservableField, and
 * devices and readings through LiveData posted from Bluetooth threads. scan, connect and release
 * share the scanning flag and the gatt field.
 */
package repository

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import model.DataHolder
import java.math.BigDecimal
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bluetooth LE pulse oximeter (Pulse Oximeter profile): scan, one GATT connection, PLX Continuous
 * Measurement notifications published as SpO2 and heart-rate text. The last address connected
 * to is kept as the known device.
 */
@SuppressLint("MissingPermission")
@Singleton
class BluetoothRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter
) {
    companion object {
        val PLX_SERVICE: UUID = uuid16(0x1822)
        val PLX_CONTINUOUS: UUID = uuid16(0x2A5F)
        val CCC: UUID = uuid16(0x2902)
        /**
         * Expands a 16-bit assigned number into the Bluetooth base UUID; 0x2902 gives
         * 00002902-0000-1000-8000-00805f9b34fb.
         */
        private fun uuid16(n: Int) = UUID.fromString("0000%04x-0000-1000-8000-00805f9b34fb".format(n))

        /** IEEE-11073 SFLOAT (little endian) at [i] as decimal text; null for NaN, NRes, +/-INF and reserved. */
        private fun sfloat(b: ByteArray, i: Int): String? {
            val raw = (b[i].toInt() and 0xFF) or ((b[i + 1].toInt() and 0xFF) shl 8)
            val m = raw and 0xFFF
            // The 12-bit mantissa values 0x7FE to 0x802 are the special codes, so no number is
            // produced for them.
            if (m in 0x7FE..0x802) return null
            // Mantissas of 0x800 and above become negative by subtracting 0x1000, and shifting raw
            // left 16 then right 28 sign-extends its top four bits as the exponent. Bytes 0xD5,
            // 0xF3 give raw 0xF3D5, mantissa 981 and exponent -1, so the scale is 1 and the text
            // is "98.1".
            return BigDecimal.valueOf((if (m >= 0x800) m - 0x1000 else m).toLong(), -((raw shl 16) shr 28)).toPlainString()
        }
    }

    private val store = context.getSharedPreferences("bluetooth", Context.MODE_PRIVATE)
    private val stateFlow = MutableStateFlow("Disconnected")
    private val status = ObservableField("")
    private val found = HashSet<BluetoothDevice>()
    private val deviceData = MutableLiveData<DataHolder<HashSet<BluetoothDevice>>>()
    private val spo2Data = MutableLiveData<String>()
    private val hrData = MutableLiveData<String>()
    private var address: String? = null
    private var gatt: BluetoothGatt? = null
    /**
     * Whether a scan is running; scan reads it to stop the old scan before starting or stopping.
     */
    private var scanning = false

    private val scanCallback = object : ScanCallback() {
        // found is locked because scan results arrive on a Bluetooth thread, and each post carries
        // a copy so observers never see the set change under them.
        override fun onScanResult(callbackType: Int, result: ScanResult) = synchronized(found) {
            found.add(result.device)
            deviceData.postValue(DataHolder(HashSet(found)))
        }

        override fun onScanFailed(errorCode: Int) = setStatus("Scanning Failed: $errorCode")
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                stateFlow.value = "Connected"
                g.discoverServices()
            } else {
                g.close()
                // Only the current client clears gatt and reports Disconnected; a callback for a
                // client that connect already replaced just closes that one.
                if (g == gatt) {
                    gatt = null
                    stateFlow.value = "Disconnected"
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            // A device without the service or the characteristic gets no notifications and sends
            // no readings.
            val ch = g.getService(PLX_SERVICE)?.getCharacteristic(PLX_CONTINUOUS) ?: return
            g.setCharacteristicNotification(ch, true)
            val ccc = ch.getDescriptor(CCC) ?: return
            ccc.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            g.writeDescriptor(ccc)
        }

        // The form every API level calls (from 33 on through the default of the three-argument one)
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, ch: BluetoothGattCharacteristic) {
            val v = ch.value
            // Byte 0 holds flags, and five bytes are the minimum that covers both SFLOATs at
            // offsets 1 and 3.
            if (ch.uuid != PLX_CONTINUOUS || v == null || v.size < 5) return
            sfloat(v, 1)?.let { spo2Data.postValue(it) }
            sfloat(v, 3)?.let { hrData.postValue(it) }
        }
    }

    fun initialize() {
        // The current address is the default, so it stays if nothing was stored.
        address = store.getString("address", address)
    }

    fun deviceAddresses(): List<String> = listOfNotNull(address)

    /** Connects to [address]; for the device already held it only re-enables the notifications. */
    fun connect(address: String) {
        scan(false)
        gatt?.let {
            // For the same device, discovering services again reruns onServicesDiscovered, which
            // rewrites the notification descriptor.
            if (it.device.address == address) {
                it.discoverServices()
                return
            }
            it.close()
        }
        this.address = address
        store.edit().putString("address", address).apply()
        stateFlow.value = "Connecting..."
        gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    fun getState(): String = stateFlow.value

    fun setState(state: String) {
        stateFlow.value = state
    }

    fun connectionStateFlow(): Flow<String> = stateFlow

    fun scanState(): ObservableField<String> = status

    fun setStatus(message: String) = status.set(message)

    fun setScanning(scanning: Boolean) {
        this.scanning = scanning
    }

    fun devices(): LiveData<DataHolder<HashSet<BluetoothDevice>>> = deviceData

    fun spo2(): LiveData<String> = spo2Data

    fun heartRate(): LiveData<String> = hrData

    fun startScan() {
        setStatus("Scanning...")
        scan(true)
    }

    /** Starts (or restarts) a scan for pulse oximeters, or stops it; nothing while the adapter is off. */
    @Synchronized
    fun scan(enable: Boolean) {
        // With Bluetooth off or no LE scanner, nothing changes, including the scanning flag.
        val scanner = bluetoothAdapter.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return
        // Stopping first turns a second enable into a restart instead of a second scan on the same
        // callback.
        if (scanning) scanner.stopScan(scanCallback)
        if (enable) scanner.startScan(
            listOf(ScanFilter.Builder().setServiceUuid(ParcelUuid(PLX_SERVICE)).build()),
            ScanSettings.Builder().build(), scanCallback
        )
        scanning = enable
    }

    fun closeConnection() {
        // Only asks to disconnect; the state callback then closes the client and reports
        // Disconnected.
        gatt?.disconnect()
    }

    fun release() {
        scan(false)
        // Closes at once and clears gatt; stateFlow is not set here.
        gatt?.close()
        gatt = null
    }

    fun stop() = closeConnection()
}
