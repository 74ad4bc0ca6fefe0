package com.t2.biozen.ui

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.t2.biozen.BiozenApplication

import logging.Logger

import repository.BluetoothRepository
import repository.BrainbitRepository

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Holds copies of the preferences and the periodic scan task. The activity keeps the copies in
 * sync through its preference listener.
 */
@HiltViewModel
class MainActivityViewModel @Inject constructor(
    private val brainbitRepository: BrainbitRepository,
    private val bluetoothRepository: BluetoothRepository,

    preferences: SharedPreferences

) : ViewModel() {

    // Preference options
    var mode: String? = ""                      // Default "" instead of "brainbit" or "bluetooth_le"
    var showHelpLive: Boolean = true            // Show help on live
    var showHelpSession: Boolean = true         // Show help on session
    var showHelpReview: Boolean = true          // Show help on review
    var debugEnabled: Boolean = false           // Show debug option
    var loggedIn: Boolean = false               // Logged into App
    val connectionState: LiveData<String>

    private var scheduledTask: ScheduledFuture<*>? = null
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(0)

    /**
     * Method to the scan for devices.
     */
    private fun scanForDevices()
    {
        // Scans only while the repository reports Disconnected, so a pending or open connection is
        // left alone.
        if (bluetoothRepository.getState() == "Disconnected") {
            Logger.log("Scanning for devices...")
            bluetoothRepository.scan(true)
        }
    }

    fun disconnectBluetooth()
    {
        // Only disconnect if mode is bluetooth_le
        if (mode == "bluetooth_le")
        {
            bluetoothRepository.apply {
                closeConnection()
                release()
                // Leaves the repository in the one state in which scanForDevices will scan again.
                setState("Disconnected")
            }
        }
    }

    fun disconnectBrainbit()
    {
        // Only disconnect if mode is brainbit
        if (mode == "brainbit")
        {
            brainbitRepository.apply {
                disconnect()
            }
        }
    }

    /**
     * Start scheduled scan for bluetooth devices, repeat every 15 seconds
     */
    fun startScheduledScan()
    {
        if (mode == "bluetooth_le")
        {
            // A non-null task means a scan is already scheduled. The check keeps a second
            // repeating task from stacking up.
            if (scheduledTask == null)
            {
                // Scan for bluetooth devices immediately and repeat every 15 seconds
                if (BiozenApplication.isInitialized)
                {
                    scheduledTask = executor.scheduleAtFixedRate(
                        { scanForDevices() }, 0, 15000, TimeUnit.MILLISECONDS
                    )
                }
            }
        }
    }

    /**
     * Cancel scheduled scan for bluetooth devices
     */
    fun cancelScheduledScan()
    {
        // false lets a scan that is already running finish instead of interrupting it.
        scheduledTask?.cancel(false)
        scheduledTask = null // Set to null to allow for rescheduling
    }

    init {
        // Read preferences
        mode = preferences.getString("mode", "")
        showHelpLive = preferences.getBoolean("show_help_live", true)
        showHelpSession = preferences.getBoolean("show_help_session", true)
        showHelpReview = preferences.getBoolean("show_help_review", true)
        debugEnabled = preferences.getBoolean("debug", false)
        loggedIn = preferences.getBoolean("login_state", false)

        // Get connection state from bluetooth
        connectionState = bluetoothRepository.connectionStateFlow().asLiveData(viewModelScope.coroutineContext)
    }
}
