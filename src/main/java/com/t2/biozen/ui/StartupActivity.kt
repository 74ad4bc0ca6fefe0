/*
 * Shows the splash screen, asks for the Bluetooth, location and, on API 33 and above, notification
 * permissions that fit the device's Android version, and opens MainActivity once they are held.
 * onCreate picks the set and passes it to requestPermissions. That method either launches at once
 * or asks through EasyPermissions. onRequestPermissionsResult then launches when the first
 * returned result is a grant.
 */
package com.t2.biozen.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import pub.devrel.easypermissions.EasyPermissions

class StartupActivity : AppCompatActivity()
{
    companion object
    {
        // Used below API 31, before the separate Bluetooth scan and connect permissions existed.
        private val legacyBluetoothPermissions: Array<String> = arrayOf(
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        private val bluetoothPermissions: Array<String> = arrayOf(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Same as bluetoothPermissions with the notification permission added, for API 33 and
        // above.
        private val runtimePermissions: Array<String> = arrayOf(*bluetoothPermissions,
            Manifest.permission.POST_NOTIFICATIONS
        )
    }
    private fun launchMainActivity()
    {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the startup screen, so Back from MainActivity does not return to it.
        finish()
    }

    private fun isSplashReady(): Boolean
    {
        return true
    }

    private fun requestPermissions(permissions: Array<String>)
    {
        // When every permission in the set is already held, no dialog is shown and MainActivity
        // opens directly.
        if (EasyPermissions.hasPermissions(this, *permissions))
        {
            launchMainActivity()
        }
        else
        {
            if (!EasyPermissions.hasPermissions(this, *permissions))
            {
                // The rationale text is shown to the user if the request needs explaining; request
                // code 1 comes back in onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                    this, "These permissions are required to interface with the external sensors.", 1,
                    *permissions
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // Install the splash screen before calling super.onCreate
        val splashScreen = installSplashScreen()

        super.onCreate(savedInstanceState)

        // Keeps the splash screen shown while this returns true
        splashScreen.setKeepOnScreenCondition { isSplashReady() }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            requestPermissions(runtimePermissions)
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            requestPermissions(bluetoothPermissions)
        }
        else
        {
            requestPermissions(legacyBluetoothPermissions)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passes the result on so EasyPermissions can process it for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)

        // Start activity depending on permissions being accepted
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            launchMainActivity()
        }
    }
}
