/*
 * Connects the device manager screen to the Bluetooth repository. It passes on the repository's
 * scan state and device set. Connects use the device address. A scan starts only if the Bluetooth
 * adapter is enabled.
 */
package com.t2.biozen.ui.device.manager.ble

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import logging.Logger
import model.DataHolder
import repository.BluetoothRepository

@HiltViewModel
class DeviceManagerViewModel @Inject constructor(
    private val bluetoothRepository: BluetoothRepository,
    private val bluetoothAdapter: BluetoothAdapter,
) : ViewModel() {

    /**
     * Read once when the view model is built. Only this class can replace it.
     */
    var scanState = bluetoothRepository.scanState()
        private set
    val devices: LiveData<DataHolder<HashSet<BluetoothDevice>>> = bluetoothRepository.devices()

    @SuppressLint("MissingPermission")
    fun connectDevice(bluetoothDevice: BluetoothDevice) {
        // Only the device's address string is passed to the repository.
        bluetoothRepository.connect(bluetoothDevice.address);
    }

    fun startScan(context: Context){
        // When Bluetooth is off, the repository's status is set to the failure text and its
        // scanning flag is reset to false. The user also sees a toast, the error is logged, and no
        // scan is started.
        if (!bluetoothAdapter.isEnabled) {
            val message = "Scanning Failed: Bluetooth not enabled";
            bluetoothRepository.setStatus(message)
            bluetoothRepository.setScanning(false)

            Toast.makeText(
                context,
                message,
                Toast.LENGTH_SHORT
            ).show()
            Logger.instance.error(message)
            return;
        }
        bluetoothRepository.startScan();
    }
}
