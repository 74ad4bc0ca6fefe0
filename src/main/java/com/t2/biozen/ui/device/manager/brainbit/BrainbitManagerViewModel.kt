/*
 * Drives BrainBit scanning and connection. It exposes the repository's device list and checks that
 * Bluetooth is enabled before scanning. Connecting runs in the view model's coroutine scope and
 * stops the scan afterwards.
 */
package com.t2.biozen.ui.device.manager.brainbit

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.neuromd.neurosdk.DeviceInfo
import kotlinx.coroutines.launch
import logging.Logger
import repository.BrainbitRepository

@HiltViewModel
class BrainbitManagerViewModel @Inject constructor(private val brainbitRepository: BrainbitRepository,
                               private val bluetoothAdapter: BluetoothAdapter) : ViewModel() {

    val devices: LiveData<List<DeviceInfo>> = brainbitRepository.devices()

    fun connectDevice(address: String?) {
        // Tied to viewModelScope, so the work is cancelled when the view model is cleared.
        // stopScan runs only after connect has returned.
        viewModelScope.launch {
            brainbitRepository.connect(address)
            brainbitRepository.stopScan()
        }
    }

    fun startScan(context: Context){
        // Unlike the BLE screen, this failure path changes no repository status or scanning flag.
        // It only shows a toast and logs the error.
        if (!bluetoothAdapter.isEnabled) {
            Toast.makeText(
                    context,
                    "Scanning Failed: Bluetooth not enabled",
                    Toast.LENGTH_SHORT
            ).show()
            Logger.instance.error("Scanning Failed: Bluetooth not enabled")
            return;
        }
        brainbitRepository.startScan();
    }
}
