/*
 * Tests MainActivity's navigation and settings: the home buttons and toolbar menu, the preferences
 * screen and how its changes reach the activity, the home help pager, the Learn tabs, and how the
 * help flags and mode decide where a button leads. click() and at() report the nav controller's
 * current destination after an action, so most checks compare destination ids. Settings go to
 * startMain as key-value pairs. noHelp turns off the three tutorial flags that would otherwise put
 * a tutorial before Live, Session and Review.
 */
package com.t2.biozen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.neuromd.neurosdk.Device
import com.t2.R
import com.t2.biozen.ui.MainActivity
import com.t2.biozen.ui.MainActivityViewModel
import com.t2.biozen.views.accordion.AccordionLayout
import expandable.ExpandableView
import expandable.InvalidExpandableViewException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import repository.BrainbitRepository
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val noHelp = arrayOf("show_help_live" to false, "show_help_session" to false, "show_help_review" to false)

    private fun MainActivity.at() = Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination?.id

    private fun MainActivity.click(id: Int): Int? {
        findViewById<View>(id).performClick()
        idle()
        return at()
    }

    private fun MainActivity.menu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.findItem(id)

    private fun dialogText() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /**
     * Advances the main looper by one second of shadow time, running the tasks posted for that
     * second, so the pager and tab pages can finish setting up.
     */
    private fun idlePages() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun eachButtonOpensItsScreen() {
        val main = startMain("mode" to "brainbit", *noHelp).get()
        assertEquals(R.id.navigation_learn, main.click(R.id.btnLearn))
        assertEquals(R.id.navigation_live, main.click(R.id.btnLive))
        assertEquals(R.id.navigation_session, main.click(R.id.btnSession))
        assertEquals(R.id.navigation_review, main.click(R.id.btnReview))
        // In brainbit mode the device-manager button opens the BrainBit manager.
        assertEquals(R.id.navigation_brainbit_manager, main.click(R.id.btnDeviceManager))
        assertEquals(R.id.navigation_preferences, main.click(R.id.btnPreferences))
        // About opens a dialog instead of a destination, and the dialog's message carries the
        // version.
        main.click(R.id.btnAbout)
        assertTrue(dialogText().contains("Application Version: 1.0"))
    }

    @Test
    fun menuOpensTestAndHomeAndUpLeavesForHome() {
        // Starts with debug on, the setting that makes the Test menu item visible, as the
        // preferences test shows.
        val main = startMain("debug" to true).get()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_test, 0)
        idle()
        assertEquals(R.id.navigation_test, main.at())
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_home, 0)
        idle()
        assertEquals(R.id.navigation_home, main.at())
        main.click(R.id.btnLearn)
        // Up from Learn returns to home.
        main.onSupportNavigateUp()
        idle()
        assertEquals(R.id.navigation_home, main.at())
    }

    @Test
    fun preferencesShowEveryKeyAndChangesReachTheMainScreen() {
        val main = startMain("mode" to "brainbit").get()
        val fragment = main.navigateTo(R.id.navigation_preferences) as PreferenceFragmentCompat
        // Each of these twelve keys must have a preference on the screen; a missing one fails with
        // its key as the message.
        for (key in listOf("mode", "show_help_startup", "show_help_live", "show_help_session", "show_help_review",
            "debug", "image_control", "image_intensity", "intensity_visible", "background_image", "session_length", "audio_track"))
            assertNotNull(key, fragment.findPreference(key))

        assertFalse(main.menu(R.id.action_test).isVisible)
        // Switching debug on shows the Test menu item at once, without a restart.
        fragment.findPreference<SwitchPreferenceCompat>("debug")!!.isChecked = true
        idle()
        assertTrue(main.menu(R.id.action_test).isVisible)

        val viewModel = ViewModelProvider(main)[MainActivityViewModel::class.java]
        // Reads the view model's private brainbitRepository by reflection so a band can be
        // connected directly.
        val brainbit = MainActivityViewModel::class.java.getDeclaredField("brainbitRepository")
            .apply { isAccessible = true }.get(viewModel) as BrainbitRepository
        Device.clear()
        Device.present("Band", "00:11:22:33:44:0A")
        brainbit.connect("00:11:22:33:44:0A")
        idle()
        // Changing mode to bluetooth_le updates the view model's mode and disconnects the BrainBit
        // band.
        fragment.findPreference<ListPreference>("mode")!!.value = "bluetooth_le"
        idle()
        assertEquals("bluetooth_le", viewModel.mode)
        assertEquals("Disconnected", brainbit.signal().value)
    }

    @Test
    fun homeShowsHelpPagesOnlyWhileStartupHelpIsOn() {
        // show_help_startup is left at its default, so the pager shows four help pages.
        val on = startMain().get().shownFragment().requireView().findViewById<ViewPager2>(R.id.pager)
        idlePages()
        assertEquals(View.VISIBLE, on.visibility)
        assertEquals(4, on.adapter!!.itemCount)
        val off = startMain("show_help_startup" to false).get().shownFragment().requireView().findViewById<ViewPager2>(R.id.pager)
        assertEquals(View.GONE, off.visibility)
        // With the flag off, the pager is hidden and never given an adapter.
        assertNull(off.adapter)
    }

    @Test
    fun learnShowsThreeTabsWhosePagesOpenOneSectionAtATime() {
        val main = startMain().get()
        val learn = main.navigateTo(R.id.navigation_learn)
        idlePages()
        val tabs = learn.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Getting Started", "Meditation", "Devices"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        // The accordion is the first child of the root view of the first tab page.
        val accordion = (learn.childFragmentManager.fragments.first().requireView() as ViewGroup).getChildAt(0) as AccordionLayout
        val (first, second) = (0..1).map { accordion.getChildAt(it) as ExpandableView }
        // Tapping a section's first child expands it; expanding the second section collapses the
        // first, so only one is open at a time.
        first.getChildAt(0).performClick()
        assertTrue(first.isExpanded)
        second.getChildAt(0).performClick()
        assertFalse(first.isExpanded)
        assertTrue(second.isExpanded)
        // Only ExpandableView children are accepted; adding a TextView throws.
        assertThrows(InvalidExpandableViewException::class.java) { accordion.addView(TextView(main)) }
    }

    @Test
    fun routingFollowsTutorialFlagsAndMode() {
        val main = startMain("mode" to "brainbit").get()
        // With the help flags at their defaults, Live, Session and Review each open their tutorial
        // first.
        assertEquals(R.id.liveTutorialFragment, main.click(R.id.btnLive))
        assertEquals(R.id.sessionTutorialFragment, main.click(R.id.btnSession))
        assertEquals(R.id.reviewTutorialFragment, main.click(R.id.btnReview))

        val ble = startMain("mode" to "bluetooth_le").get()
        // Session is refused in BLE mode: the destination stays home and a dialog explains why.
        assertEquals(R.id.navigation_home, ble.click(R.id.btnSession))
        assertTrue(dialogText().startsWith("Bluetooth LE is not supported"))
        // In this mode the device-manager button opens the BLE manager.
        assertEquals(R.id.navigation_device_manager, ble.click(R.id.btnDeviceManager))

        // With an empty mode, the device-manager button leaves the destination at home.
        assertEquals(R.id.navigation_home, startMain("mode" to "").get().click(R.id.btnDeviceManager))
    }
}
