package com.t2.biozen

import android.os.SystemClock
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.t2.R
import com.t2.biozen.db.entity.Session
import com.t2.biozen.ui.MainActivity
import com.t2.biozen.ui.review.ChartSeriesMapper
import kotlinx.coroutines.runBlocking
import model.SessionAttribute
import model.SessionMetric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private class Seed(val date: Date, val type: String, val v: Double)

    private lateinit var main: MainActivity
    private val rows get() = main.findViewById<RecyclerView>(R.id.sessionList).adapter!!.itemCount
    private val date get() = main.findViewById<TextView>(R.id.dateText).text.toString()
    private val chart get() = main.findViewById<LineChart>(R.id.chart)
    private val series get() = chart.data.dataSets.map { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).run { x to y } } }
    private val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    private fun at(day: Int, hour: Int, month: Int = 0) = Calendar.getInstance().apply {
        add(Calendar.MONTH, month)
        set(Calendar.DAY_OF_MONTH, day)
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    private val a = Seed(at(today, 9), "Meditation", 10.0)
    private val b = Seed(at(today, 15), "Working", 20.0)
    private val c = Seed(at(if (today == 1) 2 else 1, 12), "Meditation", 30.0)
    private val d = Seed(at(10, 12, -1), "Working", 40.0)

    // Meditation -1 (none) for Working.
    private fun session(s: Seed): Session {
        val m = { k: Double -> SessionMetric(s.v + k) }
        return Session("${s.date.time}", null, s.date, SessionAttribute("01:00"), if (s.type == "Working") SessionMetric(-1.0) else m(0.0),
            m(1.0), m(-1.0), m(2.0), m(-2.0), m(3.0), m(-3.0), m(4.0), m(-4.0), SessionAttribute(typeStored(s.type)), null)
    }

    private fun points(k: Double, vararg s: Seed) = s.sortedBy { it.date }.map { it.date.time.toFloat() to (it.v + k).toFloat() }

    private fun open(vararg seeds: Seed = arrayOf(a, b, c, d)) {
        main = startMain("show_help_review" to false).get()
        runBlocking { seeds.forEach { dao().insert(session(it)) } }
        main.navigateTo(R.id.navigation_review)
    }

    private fun pick(spinner: Int, item: String) =
        main.findViewById<Spinner>(spinner).run { setSelection((0 until count).first { getItemAtPosition(it) == item }) }

    private fun hourOfDay() {
        main.click(R.id.dateText)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    }

    // Robolectric's framework clock (the view model's calendar) starts at 1970.
    @Before
    fun setUp() {
        resetDatabase()
        SystemClock.setCurrentTimeMillis(Date().time)
    }

    @Test
    fun opensOnThisMonthWithDeltaChartAndSteps() {
        open()
        waitFor { rows == 3 }
        assertEquals(SimpleDateFormat("MMMM, yyyy").format(Date()), date)
        assertEquals(listOf(points(-3.0, a, b, c), points(3.0, a, b, c)), series)
        val row = main.findViewById<RecyclerView>(R.id.sessionList).getChildAt(0)
        assertEquals("01:00", row.findViewById<TextView>(R.id.sessionLength).text)
        main.click(R.id.previousButton)
        waitFor { rows == 1 }
        assertEquals(SimpleDateFormat("MMMM, yyyy").format(d.date), date)
        assertEquals(listOf(points(-3.0, d), points(3.0, d)), series)
        main.click(R.id.nextButton)
        waitFor { rows == 3 }
    }

    @Test
    fun hourOfDayShowsTodayWithHourLabels() {
        open()
        val label = { chart.xAxis.valueFormatter.getFormattedValue(a.date.time.toFloat()) }
        assertTrue(label().matches(Regex("\\d\\d/\\d\\d")))
        hourOfDay()
        waitFor { rows == 2 }
        assertEquals(SimpleDateFormat("dd-MMMM-yyyy").format(Date()), date)
        assertTrue(label().matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun categoryFilterAndAll() {
        open()
        pick(R.id.categorySpinner, "Working")
        waitFor { series == listOf(points(-3.0, b), points(3.0, b)) }
        pick(R.id.categorySpinner, "All")
        waitFor { rows == 3 }
    }

    @Test
    fun meditationSeriesAndBands() {
        open()
        pick(R.id.modeSpinner, "Meditation")
        waitFor { series == listOf(points(0.0, a, c), listOf()) }
        for ((mode, k) in listOf("Alpha" to 1.0, "Beta" to 2.0, "Theta" to 4.0)) {
            pick(R.id.modeSpinner, mode)
            waitFor { series == listOf(points(-k, a, b, c), points(k, a, b, c)) }
        }
    }

    @Test
    fun tutorialContinueAndShowHelp() {
        main = startMain().get()
        main.click(R.id.btnReview)
        main.click(R.id.showHelpCheckBox)
        assertFalse(prefs().getBoolean("show_help_review", true))
        main.click(R.id.continueButton)
        assertEquals(R.id.navigation_review, main.destination)
    }

    private fun bounds(start: Date, next: Date) =
        open(*listOf(start.time - 1, start.time, next.time - 1, next.time).map { Seed(Date(it), "Working", 1.0) }.toTypedArray())

    // Month view: first day 00:00:00.000 to last day 23:59:59.999; day view: that day's.
    @Test
    fun monthRangeBounds() {
        bounds(at(1, 0), at(1, 0, 1))
        waitFor { rows == 2 }
    }

    @Test
    fun dayRangeBounds() {
        bounds(at(today, 0), at(today + 1, 0))
        hourOfDay()
        waitFor { rows == 2 }
    }

    // No-data values (MAX_VALUE min, MIN_VALUE max) plot as 0; Meditation leaves out -1.
    @Test
    fun chartSeriesMapperRules() {
        val s = session(b).copy(minAlpha = SessionMetric(Double.MAX_VALUE), maxAlpha = SessionMetric(Double.MIN_VALUE))
        fun map(mode: String) = ChartSeriesMapper(Pair(listOf(s), mode)).value!!.map { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        assertEquals(listOf(listOf(0f), listOf(0f)), map("Alpha"))
        assertEquals(listOf(listOf<Float>(), listOf()), map("Meditation"))
    }
}
