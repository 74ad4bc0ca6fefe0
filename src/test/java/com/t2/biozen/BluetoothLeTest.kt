/*
 * Drives the Bluetooth LE oximeter path under Robolectric's shadow adapter, both through
 * MainActivity's screens and against BluetoothRepository directly. The helpers stage each side of
 * the link. device() adds an advertiser to the shadow scanner's results, and accept() lets the
 * GATT that was opened connect and offer the PLX service. notify() pushes one measurement into the
 * GATT callback, and drop() reports a disconnect; each of these ends by idling so the assertions
 * see the effect. A connection must be started, by connect(), a row click or the repository,
 * before accept(), because accept() takes the last GATT opened on the device.
 */
package com.t2.biozen

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile.STATE_DISCONNECTED
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.t2.R
import com.t2.biozen.ui.MainActivity
import com.t2.biozen.ui.MainActivityViewModel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.BluetoothRepository
import repository.BluetoothRepository.Companion.CCC
import repository.BluetoothRepository.Companion.PLX_CONTINUOUS
import repository.BluetoothRepository.Companion.PLX_SERVICE
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BluetoothLeTest {
    private val context = RuntimeEnvironment.getApplication()
    private val adapter = context.getSystemService(BluetoothManager::class.java).adapter
    /**
     * The single characteristic that every accepted GATT offers; notify() overwrites its value, so
     * only the latest notification's bytes stay on it.
     */
    private val plx = BluetoothGattCharacteristic(PLX_CONTINUOUS, 0x10, 0)  // notify
        .apply { addDescriptor(BluetoothGattDescriptor(CCC, 0)) }
    private val a = "00:11:22:33:44:0A"

    /**
     * Every test starts with Bluetooth on; the scan test turns it off itself.
     */
    @Before
    fun setUp() = shadowOf(adapter).setEnabled(true)

    private val scanner get() = shadowOf(adapter.bluetoothLeScanner)

    /** A device answering scans; an oximeter advertises service 0x1822. */
    private fun device(name: String, address: String, service: Int = 0x22): BluetoothDevice {
        val device = adapter.getRemoteDevice(address)
        shadowOf(device).setName(name)
        // One advertising structure: length 3, type 3 (complete list of 16-bit service UUIDs),
        // then the UUID low byte first, so the default 0x22 yields 0x1822 and 0x0D yields 0x180D.
        val record = ScanRecord.parseFromBytes(byteArrayOf(3, 3, service.toByte(), 0x18))
        scanner.addScanResult(ScanResult(device, record, -50, 0L))
        return device
    }

    /** The oximeter accepts the connection and offers PLX notifications. */
    private fun BluetoothDevice.accept(): BluetoothGatt {
        // Takes the most recent GATT that the code under test opened on this device; if no
        // connection was started there is none, and last() throws.
        val gatt = shadowOf(this).bluetoothGatts.last()
        shadowOf(gatt).addDiscoverableService(
            BluetoothGattService(PLX_SERVICE, 0).apply { addCharacteristic(plx) })
        shadowOf(gatt).notifyConnection(address)  // so that a later disconnect() calls back
        idle()
        return gatt
    }

    private fun BluetoothDevice.drop() {
        shadowOf(this).simulateGattConnectionChange(0, STATE_DISCONNECTED)
        idle()
    }

    private fun BluetoothGatt.notify(vararg bytes: Int) {
        // Ints become bytes with wraparound, so 0xCF is stored as -49; the callback is then
        // invoked directly, the way a notification from the device would arrive.
        plx.value = ByteArray(bytes.size) { bytes[it].toByte() }
        shadowOf(this).gattCallback.onCharacteristicChanged(this, plx)
        idle()
    }

    /**
     * ViewModelProvider on the same activity returns the view model that activity already uses, so
     * reads see its live state.
     */
    private val MainActivity.model get() = ViewModelProvider(this)[MainActivityViewModel::class.java]

    private fun MainActivity.state() = model.connectionState.value

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecyclerView.rows() = children.map { (it as TextView).text.toString() }.toList()

    private fun View.scan(): RecyclerView {
        findViewById<Button>(R.id.scanButton).performClick()
        idle()
        return findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.click(row: Int) {
        getChildAt(row).performClick()
        idle()
    }

    /**
     * Opens the device manager, scans and picks the first listed device; the tests that use it
     * stage only one oximeter.
     */
    private fun MainActivity.connect() = navigateTo(R.id.navigation_device_manager).requireView().scan().click(0)

    @Test
    fun deviceManagerScansListsOximetersAndConnects() {
        val b = device("Oxi B", "00:11:22:33:44:0B")
        device("Oxi A", a)
        device("Band", "00:11:22:33:44:0C", 0x0D)
        // Bluetooth is turned off after the devices are staged, so the first scan fails because of
        // the adapter alone and starts nothing.
        shadowOf(adapter).setEnabled(false)
        val main = startMain("mode" to "bluetooth_le").get()
        val view = main.navigateTo(R.id.navigation_device_manager).requireView()
        view.scan()
        assertTrue(scanner.activeScans.isEmpty())
        assertEquals("Scanning Failed: Bluetooth not enabled", view.text(R.id.scanStatus))

        shadowOf(adapter).setEnabled(true)
        val list = view.scan()
        assertEquals("Scanning...", view.text(R.id.scanStatus))
        // Oxi B answered first, yet Oxi A is listed first, so the list is not in scan order; Band
        // is left out because it advertises 0x180D instead of 0x1822.
        assertEquals(listOf("Oxi A\n$a", "Oxi B\n00:11:22:33:44:0B"), list.rows())
        // Row 1 is Oxi B, so b is the device whose GATT accept() then completes.
        list.click(1)
        assertEquals("Connecting...", main.state())
        b.accept()
        assertEquals("Connected", main.state())
    }

    @Test
    fun mainScansEvery15sWhileDisconnected() {
        device("Oxi A", a)
        val main = startMain("mode" to "bluetooth_le").get()
        val list = main.navigateTo(R.id.navigation_device_manager).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Idles repeatedly until a row appears or five seconds of real time pass, instead of
        // asserting after a single idle.
        val until = System.currentTimeMillis() + 5000
        while (list.childCount == 0 && System.currentTimeMillis() < until) idle()
        assertEquals(listOf("Oxi A\n$a"), list.rows())
        // Reads the view model's private scheduledTask by reflection; it must be periodic with its
        // next run at most 15000 ms away, which is the 15 s in the test's name.
        val task = MainActivityViewModel::class.java.getDeclaredField("scheduledTask").apply { isAccessible = true }
            .get(main.model) as RunnableScheduledFuture<*>
        assertTrue(task.isPeriodic && task.getDelay(TimeUnit.MILLISECONDS) in 1..15000)

        // Choosing a device cancels the periodic task and leaves no scan running.
        list.click(0)
        assertTrue(task.isCancelled)
        assertTrue(scanner.activeScans.isEmpty())
    }

    @Test
    fun liveShowsSpo2AndHeartRateOfTheOximeter() {
        val oximeter = device("Oxi A", a)
        val main = startMain("mode" to "bluetooth_le", "show_help_live" to false).get()
        main.connect()
        val gatt = oximeter.accept()
        val view = main.navigateTo(R.id.navigation_live).requireView()
        // Each notification is a leading 0 byte, then SpO2 and heart rate as two little-endian
        // bytes each: 98,0 is 98 and 72,0 is 72.
        gatt.notify(0, 98, 0, 72, 0)
        gatt.notify(0, 97, 0, 75, 0)
        assertEquals("Connected", view.text(R.id.statusText))
        val data = view.findViewById<LineChart>(R.id.chart).data
        fun ys(i: Int) = data.getDataSetByIndex(i).run { (0 until entryCount).map { getEntryForIndex(it).y } }
        // Data set 0 holds SpO2 and data set 1 holds heart rate, one point per notification in
        // arrival order.
        assertEquals(listOf(listOf(98f, 97f), listOf(72f, 75f)), listOf(ys(0), ys(1)))
        val boxes = view.findViewById<RecyclerView>(R.id.channelList)
        // Unticking each box hides the data set at the same index.
        for ((index, name) in listOf(0 to "SPO2", 1 to "HR")) {
            boxes.children.first { (it as CheckBox).text == name }.performClick()
            assertFalse(data.getDataSetByIndex(index).isVisible)
        }

        // The drop both changes the status text and shows the disconnected view.
        oximeter.drop()
        assertEquals("Disconnected", view.text(R.id.statusText))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.disconnectedView).visibility)
    }

    @Test
    fun testScreenShowsStateHeartRateAndSpo2() {
        val oximeter = device("Oxi A", a)
        val main = startMain("mode" to "bluetooth_le", "debug" to true).get()
        main.connect()
        val gatt = oximeter.accept()
        val view = main.navigateTo(R.id.navigation_test).requireView()
        gatt.notify(0, 98, 0, 72, 0)
        assertEquals(listOf("Connected", "Heartrate: 72", "SPO2: 98"),
            listOf(R.id.firstText, R.id.secondText, R.id.thirdText).map { view.text(it) })

        // After going home and pressing back, the test screen shown again still reads the held
        // connection's state.
        main.navigateTo(R.id.navigation_home)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertEquals("Connected", main.shownFragment().requireView().text(R.id.firstText))
    }

    @Test
    fun notificationsAreEnabledAndParsedAsSfloats() {
        val repository = BluetoothRepository(context, adapter)
        val oximeter = device("Oxi A", a)
        val readings = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so readings collects every emitted value in
        // order.
        repository.spo2().observeForever { readings += "SpO2 $it" }
        repository.heartRate().observeForever { readings += "HR $it" }
        repository.connect(a)
        val gatt = oximeter.accept()
        // Connecting must write the notification-enable value to the CCC descriptor; the shadow
        // records the last bytes written.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)
        // SFLOAT values are 16 bits, low byte first: the top 4 bits are a signed exponent and the
        // low 12 bits a signed mantissa, so 0xF3CF is 975 × 10^-1 and 0x1002 is 2 × 10^1.
        gatt.notify(0, 0xCF, 0xF3, 0x02, 0x10)  // 975e-1, 2e1
        // 0x07FF is the reserved NaN; 0x0FFF has mantissa 0xFFF, which is -1 in twelve-bit two's
        // complement, with exponent 0.
        gatt.notify(0, 0xFF, 0x07, 0xFF, 0x0F)  // NaN (skipped), -1
        gatt.notify(0, 0xFE, 0x07, 0x00, 0x08)  // +INF, NRes (skipped)
        // Only three readings arrive; the third notification adds nothing to the list.
        assertEquals(listOf("SpO2 97.5", "HR 20", "HR -1"), readings)
    }

    @Test
    fun connectionStateFollowsTheGatt() {
        val repository = BluetoothRepository(context, adapter)
        val oximeter = device("Oxi A", a)
        // Starting a connection stops the running scan and sets the state before any GATT
        // callback.
        repository.scan(true)
        repository.connect(a)
        assertEquals("Connecting...", repository.getState())
        assertTrue(scanner.activeScans.isEmpty())
        val gatt = oximeter.accept()
        assertEquals("Connected", repository.getState())
        repository.connect(a)  // the device held: no second connection
        // The repeated connect still leaves exactly one GATT on the device.
        assertEquals(1, shadowOf(oximeter).bluetoothGatts.size)
        // A second repository built on the same context lists the address after initialize(), so
        // known addresses outlast the instance that connected.
        assertEquals(listOf(a), BluetoothRepository(context, adapter).apply { initialize() }.deviceAddresses())
        // A disconnect reported by the device sets the state and closes the GATT.
        oximeter.drop()
        assertEquals("Disconnected", repository.getState())
        assertTrue(shadowOf(gatt).isClosed)
    }
}
