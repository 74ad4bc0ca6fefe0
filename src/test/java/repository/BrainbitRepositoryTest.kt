package repository

import android.os.Looper
import com.neuromd.neurosdk.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrainbitRepositoryTest {
    private val repository = BrainbitRepository()

    @Before
    fun setUp() = Device.clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun values() = listOf(repository.alpha(), repository.beta(), repository.delta(), repository.theta(),
        repository.brainbitData).map { it.value }

    @Test
    fun signalFollowsTheConnection() {
        val band = Device.present("Band", "A")
        assertEquals("Disconnected", repository.signal().value)
        repository.connect("B")
        idle()
        assertEquals("Disconnected", repository.signal().value)
        repository.connect("A")
        idle()
        assertEquals("Connected", repository.signal().value)
        repository.disconnect()
        band.read(1.0, 2.0, 3.0, 4.0, 5.0)
        idle()
        assertEquals("Disconnected", repository.signal().value)
        assertEquals(listOf(null, null, null, null, null), values())
    }

    @Test
    fun eachBandHasItsOwnStreamFromTheLastConnectedHeadband() {
        val first = Device.present("Band", "A")
        val second = Device.present("Band", "B")
        repository.connect("A")
        repository.connect("B")
        second.read(1.0, 2.0, 3.0, 4.0, 50.0)
        first.read(9.0, 9.0, 9.0, 9.0, 9.0)
        idle()
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0, 50.0), values())
    }
}
