/*
 * Plots live sensor readings as four line series and lists channels whose check boxes toggle
 * series visibility. onCreateView builds the chart first, then wires observers by mode: the
 * brainbit observers feed four bands into series 0 to 3, and the Bluetooth observers feed SpO2 and
 * heart rate into series 0 and 1. It then sets up the channel list and the pause and restart
 * buttons. Every observer checks the shared paused flag and sends values through addEntry, which
 * appends a point and scrolls the chart.
 */
package com.t2.biozen.ui.live

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.t2.R
import com.t2.databinding.FragmentLiveBinding
import dagger.hilt.android.AndroidEntryPoint
import live.ChannelAdapter
import live.ChannelCheckedListener

@AndroidEntryPoint(Fragment::class)
class LiveFragment : Hilt_LiveFragment() {

    private var _binding: FragmentLiveBinding? = null
    /**
     * checkNotNull throws IllegalStateException if a callback touches the view after
     * onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private lateinit var liveViewModel: LiveViewModel

    /**
     * Toggled by the pause button; while true, observers drop incoming values, so a gap is not
     * back-filled on resume.
     */
    private var paused = false
    /**
     * Series order here fixes the indices 0 to 3 that addEntry and setChannelChecked use. Refilled
     * by setupChart for each new view.
     */
    private var dataSets: ArrayList<ILineDataSet> = arrayListOf()
    private var alphaEntries: ArrayList<Entry> = arrayListOf()
    private var betaEntries: ArrayList<Entry> = arrayListOf()
    private var deltaEntries: ArrayList<Entry> = arrayListOf()
    private var thetaEntries: ArrayList<Entry> = arrayListOf()
    private var timestamps: ArrayList<String> = arrayListOf()




    /**
     * Builds four LineDataSets over the entry lists, installs them as the chart data and styles
     * the axes and legend.
     */
    private fun setupChart() {


        var firstPlot: String
        var secondPlot: String

        // Only the first two labels depend on mode; sets three and four keep Delta and Theta in
        // both modes.
        if (liveViewModel.mode == "brainbit")
        {
            firstPlot = "Alpha"
            secondPlot = "Beta"
        } else {
            firstPlot = "SPO2"
            secondPlot = "Heartrate"
        }

// Define colors for each graph series
        val colorAlpha = Color.RED
        val colorBeta = Color.MAGENTA
        val colorDelta = Color.GREEN
        val colorTheta = Color.YELLOW


        // Cleared so a repeat call leaves exactly four sets rather than eight, keeping the indices
        // stable.
        dataSets.clear()
// Set up the first LineDataSet
        val set1 = LineDataSet(alphaEntries, firstPlot)
        set1.setDrawValues(false)
        set1.setDrawCircles(false)
        set1.lineWidth = 2f
        set1.color = colorAlpha
        dataSets.add(set1)

// Set up the second LineDataSet
        val set2 = LineDataSet(betaEntries, secondPlot)
        set2.setDrawValues(false)
        set2.setDrawCircles(false)
        set2.lineWidth = 2f
        set2.color = colorBeta
        dataSets.add(set2)

// Set up the third LineDataSet
        val set3 = LineDataSet(deltaEntries, "Delta")
        set3.setDrawValues(false)
        set3.setDrawCircles(false)
        set3.lineWidth = 2f
        set3.color = colorDelta
        dataSets.add(set3)

// Set up the fourth LineDataSet
        val set4 = LineDataSet(thetaEntries, "Theta")
        set4.setDrawValues(false)
        set4.setDrawCircles(false)
        set4.lineWidth = 2f
        set4.color = colorTheta
        dataSets.add(set4)

        val data = LineData(dataSets)
        binding.chart.data = data

        binding.chart.description.isEnabled = false

        binding.chart.axisRight.isEnabled = false

        val xAxis = binding.chart.xAxis

        xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.textSize = 8f
        xAxis.valueFormatter = IndexAxisValueFormatter(timestamps)



        binding.chart.axisLeft.textColor = Color.WHITE

        binding.chart.xAxis.textColor = Color.WHITE

        binding.chart.legend.textColor = Color.WHITE

        val legendEntries = binding.chart.legend.entries

        // Drop duplicate legend entries
        val uniqueLegendSet = legendEntries.toSet()

        binding.chart.legend.setCustom(uniqueLegendSet.toList())

        binding.chart.invalidate()
    }



    /**
     * Wires Bluetooth mode: the state stream drives the status views, channel check boxes toggle
     * series 0 or 1, and SpO2 and heart-rate strings are parsed and appended.
     */
    private fun observeBluetoothData() {
        val owner = viewLifecycleOwner

        val firstSeries: LiveData<String> = liveViewModel.bluetoothState
        val secondSeries: LiveData<String> = liveViewModel.bluetoothSpo2
        val thirdSeries: LiveData<String> = liveViewModel.bluetoothHeartRate

        firstSeries.observe(owner) { newStatus ->
            binding.statusText.text = newStatus
            if (newStatus == "Connected") {
                binding.restartButton.visibility = View.VISIBLE
                binding.disconnectedView.visibility = View.GONE
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity(), R.drawable.signal_bars5)
                )
                // Each Connected status resets the view model's sources, the same call the restart
                // button makes.
                liveViewModel.resetSources()
            } else {
                binding.restartButton.visibility = View.GONE
                binding.disconnectedView.visibility = View.VISIBLE
                binding.signalIcon.setImageDrawable(
                    ContextCompat.getDrawable(requireActivity(), R.drawable.signal_bars0)
                )
            }
        }

        for (channel in liveViewModel.channels.toTypedArray()) {
            // Every channel not named HR maps to series 0, so several channels can toggle the same
            // series.
            val key: Int = when (channel.name) {
                "HR" -> 1
                else -> 0
            }
            channel.setListener(object : ChannelCheckedListener {
                override fun onCheckedChanged(value: Boolean) {
                    setChannelChecked(key, value)
                }
            })
        }


        secondSeries.observe(owner) {
            val dataSet = binding.chart.data.getDataSetByIndex(1)
            if (!paused) {
                addEntry(0, it.toDouble(), dataSet)
            }
        }

        thirdSeries.observe(owner) {
            // Mirror of the SpO2 case: heart rate is appended only while it is not ahead of series
            // 0.
            val dataSet = binding.chart.data.getDataSetByIndex(0)
            if (!paused) {
                addEntry(1, it.toDouble(), dataSet)
            }
        }


    }

    /**
     * Wires brainbit mode: channels named Alpha, Beta, Delta and Theta toggle series 0 to 3, each
     * band stream appends to its series with no skip check, and the signal stream drives the
     * status views.
     */
    private fun observeBrainbitData()
    {
        for (channel in liveViewModel.channels.toTypedArray()) {
            val key: Int = when (channel.name) {
                "Alpha" -> 0
                "Beta" -> 1
                "Delta" -> 2
                "Theta" -> 3
                else -> {
                    // Channels with other names get no listener, so their check boxes leave the
                    // chart unchanged.
                    continue
                }
            }
            channel.setListener(object : ChannelCheckedListener {
                override fun onCheckedChanged(value: Boolean) {
                    setChannelChecked(key, value)
                }
            })
        }

        var owner: LifecycleOwner = viewLifecycleOwner
        liveViewModel.brainbitAlpha.observe(owner) {
            if (!paused) {
                addEntry(0, it, null)
            }
        }
        liveViewModel.brainbitBeta.observe(owner) {
            if (!paused) {
                addEntry(1, it, null)
            }
        }
        liveViewModel.brainbitDelta.observe(owner) {
            if (!paused) {
                addEntry(2, it, null)
            }
        }
        liveViewModel.brainbitTheta.observe(owner) {
            if (!paused) {
                addEntry(3, it, null)
            }
        }

        // Unlike the Bluetooth state observer, a Connected signal here does not reset the sources.
        liveViewModel.brainbitSignal.observe(owner) { newStatus ->
            binding.statusText.text = newStatus
            if (newStatus == "Connected") {
                binding.restartButton.visibility = View.VISIBLE
                binding.disconnectedView.visibility = View.GONE
                binding.signalIcon.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.signal_bars5))
            }
            else {
                binding.restartButton.visibility = View.GONE
                binding.disconnectedView.visibility = View.VISIBLE
                binding.signalIcon.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.signal_bars0))
            }
        }
    }



    /**
     * Hides or shows a series by index without removing its entries; notifying both the data and
     * the chart makes the change redraw.
     */
    private fun setChannelChecked(index: Int, checked: Boolean) {
        val data = binding.chart.data
        val dataSet: ILineDataSet = data.getDataSetByIndex(index)
        dataSet.isVisible = checked
        data.notifyDataChanged()
        binding.chart.notifyDataSetChanged()
    }

    // Skips the entry while the other series (skip) is behind this one
    private fun addEntry(index: Int, baseWaveData: Double, skip: ILineDataSet? = null)
    {

        val data = binding.chart.data
        val dataSet: ILineDataSet = data.getDataSetByIndex(index)
        // Equal lengths pass. With both series at 4 points, this one grows to 5, and its next
        // value is dropped until the skip series also has 5.
        if (skip != null && skip.entryCount < dataSet.entryCount) {
            return
        }
        // The new x is the series' current count, so each series numbers its points 0, 1, 2 and so
        // on, independently of the others.
        data.addEntry(
            Entry(dataSet.entryCount.toFloat(), baseWaveData.toFloat()),
            index)
        data.notifyDataChanged()
        binding.chart.notifyDataSetChanged()
        // Caps the visible window at 120 x units, then scrolls to the total entry count across all
        // series.
        binding.chart.setVisibleXRangeMaximum(120f)
        binding.chart.moveViewToX(data.entryCount.toFloat())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        liveViewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        _binding = FragmentLiveBinding.inflate(inflater, container, false)

        // Must run before the observe calls, since their observers and channel listeners fetch
        // series from binding.chart.data by index.
        setupChart()
        if (liveViewModel.mode == "brainbit")
        {
            observeBrainbitData()
        }
        else {
            observeBluetoothData()
        }

        binding.channelList.layoutManager = LinearLayoutManager(context)
        binding.channelList.itemAnimator = DefaultItemAnimator()
        binding.channelList.addItemDecoration(
            DividerItemDecoration(context, RecyclerView.VERTICAL))
        binding.channelList.adapter = ChannelAdapter(liveViewModel.channels)


        binding.pauseButton.setOnClickListener {
            // Only flips the flag; the observers keep running and discard values while it is set.
            paused = !paused
            binding.pauseButton.text = if (paused) "Paused - Click to Resume" else "Running - Press to Pause"
        }

        binding.restartButton.setOnClickListener {
            liveViewModel.resetSources()
            Toast.makeText(context, "Restarting data stream", Toast.LENGTH_SHORT).show()
        }

        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
