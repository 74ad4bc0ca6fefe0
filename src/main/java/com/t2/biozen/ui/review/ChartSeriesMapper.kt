/*
 * Turns a list of sessions and a mode name into two chart line series, Min and Max, wrapped in
 * LiveData so the object can serve as a switchMap transform. Each session becomes one x position,
 * its sessionDate in epoch milliseconds as a float. The y values come from the band fields that
 * match the mode. A null list, or a mode that matches no branch, yields two empty series.
 */
package com.t2.biozen.ui.review

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.t2.biozen.db.entity.Session
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

/**
 * Being a function type lets the object be passed straight to switchMap, and each call builds a
 * fresh MutableLiveData that already holds the result.
 */
object ChartSeriesMapper : (Pair<List<Session>?, String?>) -> LiveData<List<LineDataSet>>{
    override fun invoke(input: Pair<List<Session>?, String?>): LiveData<List<LineDataSet>> {
        val dataSets = mapToSeries(input)
        return MutableLiveData<List<LineDataSet>>(dataSets)
    }

    private fun mapToSeries(input: Pair<List<Session>?, String?>): List<LineDataSet> {
        val (sessions, selectedMode) = input
        val minEntries = ArrayList<Entry>()
        val maxEntries = ArrayList<Entry>()
        // A null sessions list skips the loop, so both series are still returned, but empty.
        sessions?.forEach { session ->
            val timestamp = session.sessionDate.time.toFloat()
            // Matching is exact and case-sensitive, so any other string, or null, adds no entries
            // for that session.
            when (selectedMode) {
                "Delta" -> {
                    // A min still equal to Double.MAX_VALUE, or a max equal to Double.MIN_VALUE,
                    // is plotted as 0 instead of that extreme value; the same rule repeats for
                    // each band.
                    val currentMin = if (session.minDelta.value == Double.MAX_VALUE) 0.0 else session.minDelta.value
                    val currentMax = if (session.maxDelta.value == Double.MIN_VALUE) 0.0 else session.maxDelta.value
                    minEntries.add(Entry(timestamp, currentMin.toFloat()))
                    maxEntries.add(Entry(timestamp, currentMax.toFloat()))
                }
                "Theta" -> {
                    val currentMin = if (session.minTheta.value == Double.MAX_VALUE) 0.0 else session.minTheta.value
                    val currentMax = if (session.maxTheta.value == Double.MIN_VALUE) 0.0 else session.maxTheta.value
                    minEntries.add(Entry(timestamp, currentMin.toFloat()))
                    maxEntries.add(Entry(timestamp, currentMax.toFloat()))
                }
                "Alpha" -> {
                    val currentMin = if (session.minAlpha.value == Double.MAX_VALUE) 0.0 else session.minAlpha.value
                    val currentMax = if (session.maxAlpha.value == Double.MIN_VALUE) 0.0 else session.maxAlpha.value
                    minEntries.add(Entry(timestamp, currentMin.toFloat()))
                    maxEntries.add(Entry(timestamp, currentMax.toFloat()))
                }
                "Beta" -> {
                    val currentMin = if (session.minBeta.value == Double.MAX_VALUE) 0.0 else session.minBeta.value
                    val currentMax = if (session.maxBeta.value == Double.MIN_VALUE) 0.0 else session.maxBeta.value
                    minEntries.add(Entry(timestamp, currentMin.toFloat()))
                    maxEntries.add(Entry(timestamp, currentMax.toFloat()))
                }
                "Meditation" -> {
                    // Meditation has one value per session and it goes into the Min series, so Max
                    // stays empty in this mode; sessions whose value is -1.0 are left out.
                    if(selectedMode == "Meditation"
                        && 	session.meditation.value != -1.0){
                        minEntries.add(Entry(timestamp, session.meditation.value.toFloat()))
                    }
                }
            }
        }
        // The returned order is fixed: index 0 is Min in cyan, index 1 is Max in magenta, and
        // value labels are off on both.
        val minDataSet = LineDataSet(minEntries, "Min")
        val maxDataSet = LineDataSet(maxEntries, "Max")
        minDataSet.setColor(Color.CYAN)
        maxDataSet.setColor(Color.MAGENTA)
        minDataSet.setDrawValues(false)
        maxDataSet.setDrawValues(false)
        val dataSets = listOf(minDataSet, maxDataSet)
        return dataSets
    }
}
