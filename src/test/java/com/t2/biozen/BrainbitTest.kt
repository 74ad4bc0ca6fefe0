/*
 * Checks MainActivity's BrainBit path against the neurosdk Device, which the test drives.
 * Device.present() makes a band findable, read() pushes one set of values, and stopStream() and
 * disconnect() end the stream or the link. Scans go through the brainbit manager's ListView, and
 * connect() clicks one of its rows, so every band must be presented before connect(). setUp()
 * clears Device and turns Bluetooth on before each test.
 */
package com.t2.biozen

import android.bluetooth.BluetoothManager
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.neuromd.neurosdk.Device
import com.t2.R
import com.t2.biozen.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrainbitTest {
    private val bluetooth get() = shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(BluetoothManager::class.java).adapter)

    @Before
    fun setUp() {
        Device.clear()
        bluetooth.setEnabled(true)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The resource id that the signal icon's drawable was created from, compared against
     * R.drawable ids.
     */
    private fun View.icon() = shadowOf(findViewById<ImageView>(R.id.signalIcon).drawable).createdFromResId

    private fun MainActivity.scan(): ListView {
        val view = navigateTo(R.id.navigation_brainbit_manager).requireView()
        view.findViewById<Button>(R.id.scanButton).performClick()
        idle()
        return view.findViewById(R.id.devicesList)
    }

    /**
     * Scans, then clicks the row through ListView.performItemClick with no view and id 0, idles,
     * and returns the list so its rows can be inspected.
     */
    private fun MainActivity.connect(row: Int = 0) = scan().run { performItemClick(null, row, 0L); idle(); this }

    @Test
    fun brainbitManagerScansListsAndConnects() {
        val main = startMain("mode" to "brainbit", "debug" to true).get()
        Device.present("Band A", "00:11:22:33:44:0A")
        val b = Device.present("Band B", "00:11:22:33:44:0B")
        // Bluetooth is turned off after the bands are presented, so the scan fails because of the
        // adapter alone: the list is empty and a toast explains.
        bluetooth.setEnabled(false)
        assertEquals(0, main.scan().count)
        assertEquals("Scanning Failed: Bluetooth not enabled", ShadowToast.getTextOfLatestToast())

        bluetooth.setEnabled(true)
        val list = main.connect(1)
        // Builds each row's view from the adapter, as the list would, reading the name from text1
        // and the address from text2.
        val rows = (0 until list.count).map { list.adapter.getView(it, null, list).run { text(android.R.id.text1) to text(android.R.id.text2) } }
        assertEquals(listOf("Band A" to "00:11:22:33:44:0A", "Band B" to "00:11:22:33:44:0B"), rows)
        // A band presented after connecting is not added; the list keeps its two rows.
        Device.present("Band C", "00:11:22:33:44:0C")
        idle()
        assertEquals(2, list.count)

        val test = main.navigateTo(R.id.navigation_test).requireView()
        // Row 1 was Band B, so B's values reach the test screen, where the first read value is
        // shown as Alpha.
        b.read(1.0, 2.0, 3.0, 4.0, 50.0)
        idle()
        assertEquals("Alpha: 1.0", test.text(R.id.firstText))
    }

    @Test
    fun liveShowsFourBandsChannelsPauseRestartAndState() {
        val main = startMain("mode" to "brainbit", "show_help_live" to false).get()
        val band = Device.present("Band", "00:11:22:33:44:0A")
        main.connect()
        val view = main.navigateTo(R.id.navigation_live).requireView()
        assertEquals("Connected", view.text(R.id.statusText))
        // A fresh connection shows the full five-bar signal icon, and the restart button is
        // visible while connected.
        assertEquals(R.drawable.signal_bars5, view.icon())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.restartButton).visibility)

        val data = view.findViewById<LineChart>(R.id.chart).data
        fun points() = data.dataSets.map { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }
        // The first four values become one point each in the four data sets, in order; the fifth
        // value appears in none of them.
        band.read(1.0, 2.0, 3.0, 4.0, 50.0)
        idle()
        assertEquals(listOf(listOf(1f), listOf(2f), listOf(3f), listOf(4f)), points())

        // Unticking Beta hides only the second data set.
        val channels = view.findViewById<RecyclerView>(R.id.channelList)
        (0 until channels.childCount).map { channels.getChildAt(it) as CheckBox }.first { it.text == "Beta" }.performClick()
        assertEquals(listOf(true, false, true, true), data.dataSets.map { it.isVisible })

        val pause = view.findViewById<Button>(R.id.pauseButton)
        // Reads are dropped while paused, not held back: after resuming, only the next read's 5 is
        // added.
        pause.performClick()
        band.read(5.0, 6.0, 7.0, 8.0, 50.0)
        idle()
        assertEquals(listOf(1f), points()[0])
        pause.performClick()
        band.read(5.0, 6.0, 7.0, 8.0, 50.0)
        idle()
        assertEquals(listOf(1f, 5f), points()[0])

        // With the stream stopped, restart shows its toast, and the following read is plotted
        // again.
        band.stopStream()
        view.findViewById<Button>(R.id.restartButton).performClick()
        assertEquals("Restarting data stream", ShadowToast.getTextOfLatestToast())
        band.read(9.0, 9.0, 9.0, 9.0, 50.0)
        idle()
        assertEquals(listOf(1f, 5f, 9f), points()[0])

        // A disconnect resets the icon to zero bars and takes the restart button out of the layout
        // (GONE).
        band.disconnect()
        idle()
        assertEquals("Disconnected", view.text(R.id.statusText))
        assertEquals(R.drawable.signal_bars0, view.icon())
        assertEquals(View.GONE, view.findViewById<View>(R.id.restartButton).visibility)

        // The live chart shown again after going home and back still has its four data sets.
        main.navigateTo(R.id.navigation_home)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals(4, main.shownFragment().requireView().findViewById<LineChart>(R.id.chart).data.dataSets.size)
    }

    @Test
    fun liveTutorialStartsLiveAndSavesShowHelp() {
        // show_help_live is left at its default, so Live opens the tutorial first with its box
        // ticked.
        val main = startMain("mode" to "brainbit").get()
        val nav = Navigation.findNavController(main, R.id.nav_host_fragment_content_main)
        main.findViewById<Button>(R.id.btnLive).performClick()
        idle()
        val box = main.findViewById<CheckBox>(R.id.showHelpCheckbox)
        assertTrue(box.isChecked)
        box.performClick()
        // Unticking saves the flag at once, before Start is pressed.
        assertFalse(prefs().getBoolean("show_help_live", true))
        main.findViewById<Button>(R.id.startButton).performClick()
        idle()
        assertEquals(R.id.navigation_live, nav.currentDestination?.id)

        // With the flag off, Live now skips the tutorial.
        main.navigateTo(R.id.navigation_home)
        main.findViewById<Button>(R.id.btnLive).performClick()
        idle()
        assertEquals(R.id.navigation_live, nav.currentDestination?.id)
    }

    @Test
    fun testScreenShowsLastBandValues() {
        val main = startMain("mode" to "brainbit", "debug" to true).get()
        val band = Device.present("Band", "00:11:22:33:44:0A")
        main.connect()
        val view = main.navigateTo(R.id.navigation_test).requireView()
        // Two reads in a row: each label keeps only the later value, and the labels are Alpha,
        // Beta, Delta and Theta in read order.
        band.read(1.0, 2.0, 3.0, 4.0, 50.0)
        band.read(5.0, 6.0, 7.0, 8.0, 60.0)
        idle()
        assertEquals(listOf("Alpha: 5.0", "Beta: 6.0", "Delta: 7.0", "Theta: 8.0"),
            listOf(R.id.firstText, R.id.secondText, R.id.thirdText, R.id.fourthText).map { view.text(it) })
    }
}
