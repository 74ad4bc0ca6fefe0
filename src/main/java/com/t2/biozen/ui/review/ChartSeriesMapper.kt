package com.t2.biozen.ui.review

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.t2.biozen.db.entity.Session
import d4.ValueUtils
import com.github.mikephil.charting.data.LineDataSet as ChartDataSet
import com.github.mikephil.charting.data.Entry as ChartEntry

/**
 * Always returns exactly two data sets, Min then Max, even when they hold no entries.
 */
object ChartSeriesMapper : (Pair<List<Session>?, String?>) -> LiveData<List<ChartDataSet>>{
    override fun invoke(input: Pair<List<Session>?, String?>): LiveData<List<ChartDataSet>> {
        val dataSets = mapToSeries(input)
        return MutableLiveData<List<ChartDataSet>>(dataSets)
    }

    private fun mapToSeries(input: Pair<List<Session>?, String?>): List<ChartDataSet> {
        val (sessions, selectedMode) = input
        val minEntries = ArrayList<ChartEntry>()
        val maxEntries = ArrayList<ChartEntry>()
        // A null session list, or a mode matching no branch, yields two empty data sets.
        sessions?.forEach { session ->
            val timestamp = session.sessionDate.time.toFloat()
            when (selectedMode) {
                "Delta" -> {
                    // A min equal to Double.MAX_VALUE or a max equal to Double.MIN_VALUE is
                    // plotted as 0.0 instead of the raw value.
                    val currentMin = if (ValueUtils.toDoubleValue(session.minDelta) == Double.MAX_VALUE) 0.0 else ValueUtils.toDoubleValue(session.minDelta)
                    val currentMax = if (ValueUtils.toDoubleValue(session.maxDelta) == Double.MIN_VALUE) 0.0 else ValueUtils.toDoubleValue(session.maxDelta)
                    minEntries.add(ChartEntry(timestamp, currentMin.toFloat()))
                    maxEntries.add(ChartEntry(timestamp, currentMax.toFloat()))
                }
                "Theta" -> {
                    val currentMin = if (ValueUtils.toDoubleValue(session.minTheta) == Double.MAX_VALUE) 0.0 else ValueUtils.toDoubleValue(session.minTheta)
                    val currentMax = if (ValueUtils.toDoubleValue(session.maxTheta) == Double.MIN_VALUE) 0.0 else ValueUtils.toDoubleValue(session.maxTheta)
                    minEntries.add(ChartEntry(timestamp, currentMin.toFloat()))
                    maxEntries.add(ChartEntry(timestamp, currentMax.toFloat()))
                }
                "Alpha" -> {
                    val currentMin = if (ValueUtils.toDoubleValue(session.minAlpha) == Double.MAX_VALUE) 0.0 else ValueUtils.toDoubleValue(session.minAlpha)
                    val currentMax = if (ValueUtils.toDoubleValue(session.maxAlpha) == Double.MIN_VALUE) 0.0 else ValueUtils.toDoubleValue(session.maxAlpha)
                    minEntries.add(ChartEntry(timestamp, currentMin.toFloat()))
                    maxEntries.add(ChartEntry(timestamp, currentMax.toFloat()))
                }
                "Beta" -> {
                    val currentMin = if (ValueUtils.toDoubleValue(session.minBeta) == Double.MAX_VALUE) 0.0 else ValueUtils.toDoubleValue(session.minBeta)
                    val currentMax = if (ValueUtils.toDoubleValue(session.maxBeta) == Double.MIN_VALUE) 0.0 else ValueUtils.toDoubleValue(session.maxBeta)
                    minEntries.add(ChartEntry(timestamp, currentMin.toFloat()))
                    maxEntries.add(ChartEntry(timestamp, currentMax.toFloat()))
                }
                "Meditation" -> {
                    // Meditation fills only the Min set; a value of -1.0 adds no point, leaving a
                    // gap instead of a zero.
                    if(selectedMode == "Meditation"
                        && 	ValueUtils.toDoubleValue(session.meditation) != -1.0){
                        minEntries.add(ChartEntry(timestamp, ValueUtils.toDoubleValue(session.meditation).toFloat()))
                    }
                }
            }
        }
        val minDataSet = ChartDataSet(minEntries, "Min")
        val maxDataSet = ChartDataSet(maxEntries, "Max")
        // Colors tell the two sets apart, since per-point value labels are turned off below.
        minDataSet.setColor(Color.CYAN)
        maxDataSet.setColor(Color.MAGENTA)
        minDataSet.setDrawValues(false)
        maxDataSet.setDrawValues(false)
        val dataSets = listOf(minDataSet, maxDataSet)
        return dataSets
    }
}
