/*
 * Hosts the app's main navigation screen, sending users without a stored login to LoginActivity
 * and routing buttons and menu items to destinations of the navigation graph. Preference values
 * are cached in MainActivityViewModel when it is built and kept current by a listener that is
 * registered in onStart and removed in onStop, so the cache follows changes only while the
 * activity is started. Button routes depend on the cached mode and help flags. The Bluetooth LE
 * scan schedule is driven by the lifecycle and by connection-state updates observed from the view
 * model.
 */
package com.t2.biozen.ui

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.navigateUp

import com.t2.R

import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import javax.inject.Inject

import logging.Logger

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity()
{
    // Supplied from outside this class
    @Inject
    lateinit var preferences: SharedPreferences

    /**
     * Built in onCreate with navigation_home as the only top-level destination;
     * onSupportNavigateUp reads it.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityMainBinding
    /**
     * Obtained in onCreate through ViewModelProvider, so it outlives configuration changes and
     * keeps the cached preferences and scan task across them.
     */
    private lateinit var viewModel: MainActivityViewModel
    /**
     * Filled from the package's versionName in onCreate and shown by the About dialog.
     */
    private lateinit var appVersion: String

    /**
     * MainActivity requires logged-in state.
     */
    private fun ensureLoggedIn()
    {
        // loggedIn mirrors the login_state preference, read when the view model is built and
        // updated by preferenceListener.
        if (!viewModel.loggedIn)
        {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            // Finishing removes this activity from the back stack, so Back from the login screen
            // does not return here.
            finish()
        }
    }

    private fun setupClickListeners()
    {
        // Runs on every onStart; setting a click listener again replaces the previous one, so
        // repeated starts do not stack handlers.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main)

        // Navigation
        binding.btnLearn.setOnClickListener {
            navController.navigate(R.id.navigation_learn)
        }
        binding.btnLive.setOnClickListener {
            navController.navigate(
                viewModel.let {
                    // The tutorial is shown instead of the live screen while show_help_live is
                    // true, which is also its default.
                    if (it.showHelpLive)
                        R.id.liveTutorialFragment
                    else
                        R.id.navigation_live
                }
            )
        }
        binding.btnSession.setOnClickListener {
            viewModel.let {
                // In bluetooth_le mode sessions are refused with a dialog and no navigation
                // happens; any other mode, including the empty default, goes on to the session
                // screen or its tutorial.
                if (viewModel.mode == "bluetooth_le") {
                    AlertDialog.Builder(this)
                        .setTitle("Bluetooth LE")
                        .setMessage("Bluetooth LE is not supported for sessions in this version of the app. Please use Brainbit mode instead.")
                        .setPositiveButton("OK") { di, _ ->
                            di.dismiss()
                        }
                        .show()
                } else {
                    navController.navigate(
                        if (it.showHelpSession)
                            R.id.sessionTutorialFragment
                        else
                            R.id.navigation_session
                    )
                }
            }
        }
        binding.btnReview.setOnClickListener {
            navController.navigate(
                if (viewModel.showHelpReview)
                    R.id.reviewTutorialFragment
                else
                    R.id.navigation_review
            )
        }
        binding.btnDeviceManager.setOnClickListener {
            viewModel.let {
                // Only the two known modes navigate; with the empty default or any other value the
                // button does nothing.
                when (it.mode) {
                    "bluetooth_le" -> { navController.navigate(R.id.navigation_device_manager) }
                    "brainbit" -> { navController.navigate(R.id.navigation_brainbit_manager) }
                }
            }
        }
        binding.btnPreferences.setOnClickListener {
            navController.navigate(R.id.navigation_preferences)
        }

        // About
        binding.btnAbout.setOnClickListener {
            // appVersion is set in onCreate before any click can arrive, so this lateinit read is
            // already initialized.
            val message = "Northwind Labs (NWL)\n\n" +
                    "BioZen Application\n" +
                    "Application Version: $appVersion\n"
            AlertDialog.Builder(this)
                .setTitle("About")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .create()
                .show()
        }
    }

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly; a lambda passed
     * inline could be collected and stop receiving changes.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
        Logger.log("Preference changed: $key")
        when (key)
        {
            "mode"                  ->
            {
                val value = preferences.getString(key, "")
                // Release the previous connection while the old mode is still set
                if (value == "brainbit")
                    // Example: switching from bluetooth_le to brainbit, disconnectBluetooth still
                    // sees mode == "bluetooth_le" and closes the LE link, and only then does mode
                    // become "brainbit".
                    viewModel.disconnectBluetooth()
                else if (value == "bluetooth_le")
                    viewModel.disconnectBrainbit()
                viewModel.mode = value
                Logger.log("Mode changed to $value")
            }
            "show_help_live"        ->
            {
                // The default applies only when the key is absent, for example after it has been
                // removed.
                val value = preferences.getBoolean(key, true)
                viewModel.showHelpLive = value
                Logger.log("Show help on live changed to $value")
            }
            "show_help_session"     ->
            {
                val value = preferences.getBoolean(key, true)
                viewModel.showHelpSession = value
                Logger.log("Show help on new session changed to $value")
            }
            "show_help_review"      ->
            {
                val value = preferences.getBoolean(key, true)
                viewModel.showHelpReview = value
                Logger.log("Show help on review changed to $value")
            }
            "debug"                 ->
            {
                val value = preferences.getBoolean(key, true)
                viewModel.debugEnabled = value
                Logger.log("Show debug changed to $value")
                // Makes onCreateOptionsMenu run again, so the test item's visibility follows the
                // new debug value.
                invalidateOptionsMenu()
            }
            "login_state"              ->
            {
                val value = preferences.getBoolean(key, false)
                // Only the cached flag changes here; the redirect to LoginActivity is checked
                // again only in onCreate and onRestart.
                viewModel.loggedIn = value
                Logger.log("Login state changed to $value")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean
    {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main)
        // The fallback listener returns false, so an up press the controller cannot handle falls
        // through to the superclass.
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // Fetched before ensureLoggedIn, because that check reads viewModel.loggedIn.
        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

        ensureLoggedIn()

        // API 33 added the PackageInfoFlags overload of getPackageInfo; older levels use the
        // int-flag version.
        val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            baseContext.packageManager.getPackageInfo(
                baseContext.packageName, PackageManager.PackageInfoFlags.of(0)
            )
        }
        else
        {
            baseContext.packageManager.getPackageInfo(baseContext.packageName, 0)
        }
        appVersion = packageInfo.versionName

        // Observe connection state changes
        viewModel.connectionState.observe(this) {
            // Connected and Connecting... stop the periodic scan. Disconnected restarts it, which
            // takes effect only in bluetooth_le mode and when no scan is already scheduled. Any
            // other string is ignored.
            when (it)
            {
                "Connected"     ->
                {
                    viewModel.cancelScheduledScan()
                }
                "Connecting..." ->
                {
                    viewModel.cancelScheduledScan()
                }
                "Disconnected"  ->
                {
                    viewModel.startScheduledScan()
                }
            }
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The controller is taken from the NavHostFragment in the layout that was just inflated.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(setOf(R.id.navigation_home))
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        // Links the toolbar title and up arrow to the controller; the arrow appears on every
        // destination except navigation_home.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        // The test entry is visible only while debugEnabled is true.
        val item = menu.findItem(R.id.action_test)
        item.setVisible(viewModel.debugEnabled)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment_content_main);
        when (item.itemId)
        {
            R.id.action_home    -> navController.navigate(R.id.navigation_home)
            R.id.action_test    -> navController.navigate(R.id.navigation_test)
        }
        // For the two handled items navigation has already happened; the returned result comes
        // from the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onRestart()
    {
        super.onRestart()
        // Coming back from the stopped state repeats the login check against the cached loggedIn
        // flag.
        ensureLoggedIn()
    }

    override fun onStart()
    {
        // The listener is registered before the buttons are wired and scanning starts, so from
        // here on preference changes update the flags those steps read.
        super.onStart()

        // Register the preference listener
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)

        // Setup buttons
        setupClickListeners()

        // Start scan for bluetooth devices periodically
        viewModel.startScheduledScan()
    }

    override fun onStop()
    {
        // Both disconnect calls check the cached mode and act only for their own mode, so at most
        // one of them releases anything. The scheduled scan is then cancelled, so it does not keep
        // running while the activity is not visible.
        super.onStop()

        // Unregister the preference listener
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)

        // Disconnect brainbit if enabled
        viewModel.disconnectBrainbit()

        // Release bluetooth resources if in use (will only apply if mode is bluetooth_le)
        viewModel.disconnectBluetooth()

        // Cancel scheduled scan for bluetooth devices
        viewModel.cancelScheduledScan()
    }
}
