/*
 * Holds the review screen's filters (mode, category and date range) as LiveData and derives the
 * session list and chart series from them. A change of category or date range re-queries the
 * repository through switchMap. The resulting sessions, combined with the mode, are mapped to
 * Min/Max series by ChartSeriesMapper. Date navigation moves a Calendar cursor whose step and
 * label format depend on resolution, and every range it publishes triggers a new query. init runs
 * updateFormat, then resetToToday, then updateDateRange, because the range is computed from the
 * cursor.
 */
package com.t2.biozen.ui.review

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import android.app.Activity
import android.app.AlertDialog
import android.icu.util.Calendar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.t2.fcads.FipsWrapper
import logging.Logger
import repository.SessionRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@HiltViewModel
class ReviewViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    private val fipsWrapper: FipsWrapper
) : ViewModel() {
    /**
     * Starting filters are Delta mode, every category, and epoch-to-now, until init replaces the
     * range with the current month.
     */
    private val selectedMode = MutableLiveData("Delta")
    private val selectedCategory = MutableLiveData("All")
    private val dateRange = MutableLiveData(Pair(Date(0), Date()))

    private val combinedFilter = SelectionMerger(selectedCategory, dateRange, selectedMode)
    /**
     * Only the first two components of the merged filter are used here; the mode reaches the chart
     * through chartSource instead. Missing values fall back to "All" and an epoch-to-now range.
     */
    val sessions = combinedFilter.switchMap { (category, range) ->
        val (selected, startDate, endDate) = Triple(
            category ?: "All",
            range?.first ?: Date(0),
            range?.second ?: Date()
        )
        // "All" queries every session in the range. Any other category is first passed through
        // fipsWrapper.doER with a fixed string, and the non-null result is used as the app filter,
        // so a null return throws.
        if (selected == "All") sessionRepository.getSessionsBetween(startDate, endDate)
        else sessionRepository.getSessionsForAppBetween(
            fipsWrapper.doER("81G8r07her72", selected)!!,
            startDate,
            endDate
        )
    }
    /**
     * Chart series are rebuilt whenever the sessions or the mode change.
     */
    private val chartSource = SessionFilter(sessions, selectedMode)
    val chartSeries = chartSource.switchMap(ChartSeriesMapper)

    /**
     * Formatted text of the cursor date, updated by shiftDate and resetToToday.
     */
    val dateLabel = MutableLiveData("")

    // DAY_OF_MONTH shows a whole month, HOUR_OF_DAY a single day
    var resolution = Calendar.DAY_OF_MONTH
        private set

    /**
     * Field stepped by shiftDate: MONTH in month view, DATE in day view.
     */
    private var calendarField = Calendar.MONTH
    private var dateFormat = SimpleDateFormat("MMMM, yyyy", Locale.getDefault())
    /**
     * Null until init calls resetToToday; shiftDate and updateDateRange depend on it being set.
     */
    private var currentDate: Calendar? = null
    init {
     updateFormat()
        resetToToday()
        updateDateRange()
    }

    private fun updateFormat() {
        when (resolution) {
            Calendar.DAY_OF_MONTH -> {
                dateFormat = SimpleDateFormat("MMMM, yyyy", Locale.getDefault())
                calendarField = Calendar.MONTH
            }
            Calendar.HOUR_OF_DAY -> {
                dateFormat = SimpleDateFormat("dd-MMMM-yyyy", Locale.getDefault())
                calendarField = Calendar.DATE
            }
        }
    }
    /**
     * Picking an item switches the resolution, then resets the cursor to today and publishes the
     * new range.
     */
    fun showResolutionDialog(activity: Activity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Set Calendar Resolution")
        val resolutions = arrayOf("Day of Month", "Hour of Day")
        builder.setItems(resolutions) { _, which ->
            when (which) {
                0 -> resolution = Calendar.DAY_OF_MONTH
                1 -> resolution = Calendar.HOUR_OF_DAY
            }
            updateFormat()
            resetToToday()
            updateDateRange()
        }
        builder.show()
    }

    /**
     * In month view with the cursor in March, shiftDate(-1) moves it to February and publishes
     * February 1 00:00:00.000 through its last day 23:59:59.999. It returns the label in "MMMM,
     * yyyy" form.
     */
    fun shiftDate(increment: Int):String {
        currentDate!!.add(calendarField, increment)
        updateDateRange()
        val newDateString = dateFormat.format(currentDate!!.time)
        dateLabel.value = newDateString
        return dateFormat.format(currentDate!!.time)
    }

    /**
     * Sets the cursor and label to the current time but publishes no range; the callers in this
     * class follow it with updateDateRange.
     */
    fun resetToToday(): String {
        currentDate = Calendar.getInstance()
        val newDateString = dateFormat.format(currentDate!!.time)
        dateLabel.value = newDateString
        return dateFormat.format(currentDate!!.time)
    }

    fun setMode(selection: String) {
        selectedMode.value = selection
    }

    fun setCategory(selection: String) {
        selectedCategory.value = selection
    }

    /**
     * Works on clones so the cursor is left as it was. Day view keeps the cursor's day and month
     * view widens to the whole month; then both ends are clamped to the start and end of their
     * day.
     */
    private fun updateDateRange() {
        val startDate = currentDate?.clone() as Calendar
        val endDate = currentDate?.clone() as Calendar
        // Month view spans from the first to the last day of the month
        if (resolution == Calendar.DAY_OF_MONTH) {
            // getActualMaximum follows the month's length, for example 28 or 29 for February and
            // 31 for March.
            startDate.set(Calendar.DAY_OF_MONTH, startDate.getActualMinimum(Calendar.DAY_OF_MONTH))
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        startDate.set(Calendar.HOUR_OF_DAY, 0)
        startDate.set(Calendar.MINUTE, 0)
        startDate.set(Calendar.SECOND, 0)
        startDate.set(Calendar.MILLISECOND, 0)

        endDate.set(Calendar.HOUR_OF_DAY, 23)
        endDate.set(Calendar.MINUTE, 59)
        endDate.set(Calendar.SECOND, 59)
        endDate.set(Calendar.MILLISECOND, 999)

        val startDateTime = startDate.time
        val endDateTime = endDate.time
        publishRange(startDateTime, endDateTime)
    }

    /**
     * Assigning value requires the main thread, and the new range triggers the sessions query.
     */
    private fun publishRange(startDate: Date, endDate: Date) {
        Logger.log("Start Date: $startDate")
        Logger.log("End Date: $endDate")
        dateRange.value = Pair(startDate, endDate)
    }
}
