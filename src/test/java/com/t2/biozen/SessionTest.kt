package com.t2.biozen

import android.bluetooth.BluetoothManager
import android.media.MediaPlayer
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import arguments.SessionEndArgs
import com.neuromd.neurosdk.Device
import com.t2.R
import com.t2.biozen.db.AppDatabase
import com.t2.biozen.db.entity.Session
import com.t2.biozen.ui.MainActivity
import com.t2.biozen.ui.session.SessionFragment
import com.t2.fcads.FipsWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import util.TimeFormat
import java.time.Duration
import java.util.Date

internal fun resetDatabase() =
    AppDatabase::class.java.getDeclaredField("instance").run { isAccessible = true; set(null, null) }

internal fun dao() = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getDao()

internal fun typeStored(type: String) =
    FipsWrapper.getInstance(RuntimeEnvironment.getApplication()).doER("81G8r07her72", type)!!

internal fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

internal val MainActivity.destination
    get() = Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination?.id

internal fun waitFor(condition: () -> Boolean) {
    repeat(300) { idle(); if (condition()) return; Thread.sleep(10) }
    assertTrue("timed out", condition())
}

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var main: MainActivity
    private lateinit var band: Device
    private lateinit var session: Fragment
    private val timer get() = main.findViewById<TextView>(R.id.timerText).text.toString()
    private val args get() = SessionEndArgs.fromBundle(main.shownFragment().requireArguments())
    private val player get() = SessionFragment::class.java.getDeclaredField("mediaPlayer")
        .run { isAccessible = true; get(session) as MediaPlayer? }
    private val saved: Session get() {
        var all = listOf<Session>()
        dao().getSessionsBetween(Date(0), Date(Long.MAX_VALUE)).observeForever { all = it }
        waitFor { all.isNotEmpty() }
        return all.single()
    }

    @Before
    fun setUp() = resetDatabase()

    private fun start(vararg settings: Pair<String, Any>) {
        main = startMain("mode" to "brainbit", *settings).get()
        shadowOf(main.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        Device.clear()
        band = Device.present("Band", "00:11:22:33:44:0A")
        main.navigateTo(R.id.navigation_brainbit_manager)
        main.click(R.id.scanButton)
        main.findViewById<ListView>(R.id.devicesList).performItemClick(null, 0, 0L)
        session = main.navigateTo(R.id.navigation_session)
    }

    // Three readings (alpha, beta, delta, theta, meditation), then a second press: the opacity after each.
    private fun readAndStop(vararg settings: Pair<String, Any>): List<Float> {
        start("session_length" to "1", *settings)
        main.click(R.id.playButton)
        val opacity = listOf(
            doubleArrayOf(5.0, 1.0, 2.0, 3.0, 40.0),
            doubleArrayOf(2.0, 4.0, 1.0, 6.0, 60.0),
            doubleArrayOf(3.5, 2.0, 3.0, 1.0, 50.0),
        ).map { band.read(it[0], it[1], it[2], it[3], it[4]); idle(); main.findViewById<View>(R.id.feedbackView).alpha }
        val elapsed = TimeFormat.format(timer.split(":").let { 60 - it[0].toInt() * 60 - it[1].toInt() })
        main.click(R.id.playButton)
        assertEquals(R.id.sessionEndFragment, main.destination)
        assertEquals(elapsed, args.timeElapsed)
        return opacity
    }

    @Test
    fun tutorialNextAndShowHelp() {
        main = startMain("mode" to "brainbit").get()
        main.click(R.id.btnSession)
        main.click(R.id.showHelpCheckBox)
        assertFalse(prefs().getBoolean("show_help_session", true))
        main.click(R.id.nextButton)
        assertEquals(R.id.navigation_session, main.destination)
    }

    @Test
    fun playCountsDownWithMusicAndQuitIcon() {
        val track = R.raw.dave_luxton_starlit_lake_meditation
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.t2/$track"), ShadowMediaPlayer.MediaInfo(100, 0))
        start("session_length" to "1", "audio_track" to "starlit_lake_meditation")
        assertEquals("01:00", timer)
        assertEquals(track, shadowOf(player).sourceResId)
        main.click(R.id.playButton)
        waitFor { timer == "00:59" }
        waitFor { timer == "00:58" }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).state)
        assertEquals(R.drawable.quit, shadowOf(main.findViewById<ImageView>(R.id.playButton).drawable).createdFromResId)
    }

    @Test
    fun imageFollowsBandAndSecondPressShowsMaxMin() {
        assertEquals(listOf(0f, 0.5f), readAndStop("image_control" to "alpha").drop(1))
        assertEquals(listOf("5.0", "2.0", "4.0", "1.0", "3.0", "1.0", "6.0", "1.0", "60.0"), args.run {
            listOf(maxAlpha, minAlpha, maxBeta, minBeta, maxDelta, minDelta, maxTheta, minTheta, lastValue) })
    }

    @Test
    fun touchPulsesSeekBarAndMovingSavesIntensity() {
        start("intensity_visible" to true)
        assertNull(player)
        val bar = main.findViewById<SeekBar>(R.id.seekBar1)
        assertEquals(View.INVISIBLE, bar.visibility)
        session.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, bar.visibility)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width * 0.1f, bar.height / 2f, 0))
        assertTrue(bar.progress in 1..9)
        assertEquals((bar.progress / 10f).toString(), prefs().getString("image_intensity", null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.INVISIBLE, bar.visibility)
    }

    @Test
    fun saveStoresSessionAndGoesHome() {
        readAndStop()
        val elapsed = args.timeElapsed
        main.click(R.id.typeMeditation)
        main.findViewById<EditText>(R.id.notesInput).setText("calm")
        main.click(R.id.saveButton)
        assertEquals(R.id.navigation_home, main.destination)
        val s = saved
        assertTrue(System.currentTimeMillis() - s.sessionDate.time in 0..60_000)
        assertEquals(listOf(elapsed, typeStored("Meditation"), "calm"), listOf(s.sessionLength, s.sessionType, s.sessionNotes).map { it?.value })
        assertEquals(listOf(5.0, 2.0, 4.0, 1.0, 3.0, 1.0, 6.0, 1.0, 60.0), s.run {
            listOf(maxAlpha, minAlpha, maxBeta, minBeta, maxDelta, minDelta, maxTheta, minTheta, meditation).map { it.value } })
    }

    private fun endAtZero() {
        start("session_length" to "0")
        assertEquals("00:00", timer)
        main.click(R.id.playButton)
        waitFor { main.destination == R.id.sessionEndFragment }
    }

    @Test
    fun homeAndNewSession() {
        endAtZero()
        main.click(R.id.homeButton)
        assertEquals(R.id.navigation_home, main.destination)
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        main.click(R.id.sessionButton)
        assertEquals(R.id.navigation_session, main.destination)
    }

    // Time format; 00:00 opens the results; without readings the no-data values stay, also when saved.
    @Test
    fun timeFormatAndNoDataValues() {
        assertEquals(listOf("10:00", "00:59", "01:01"), listOf(600, 59, 61).map { TimeFormat.format(it) })
        endAtZero()
        assertEquals(listOf("00:00", Double.MIN_VALUE.toString(), Double.MAX_VALUE.toString(), "-1.0"),
            args.run { listOf(timeElapsed, maxDelta, minDelta, lastValue) })
        main.click(R.id.saveButton)
        assertEquals(listOf(Double.MIN_VALUE, Double.MAX_VALUE, -1.0), saved.run { listOf(maxDelta, minDelta, meditation).map { it.value } })
    }
}
