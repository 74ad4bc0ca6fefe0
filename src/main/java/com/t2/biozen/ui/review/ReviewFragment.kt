/*
 * Builds the review screen from the review view model: category and mode spinners, a day
 * navigator, a session list and a line chart. Spinner picks and date buttons push changes into the
 * view model. Observers on its sessions, date label and chart series push results back into the
 * views for as long as the view lifecycle lasts. The chart's date axis formatter reads the view
 * model's resolution each time it formats a label, so labels follow whatever resolution the view
 * model holds.
 */
package com.t2.biozen.ui.review

import adapters.SessionAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentReviewBinding
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@AndroidEntryPoint(Fragment::class)
class ReviewFragment : Hilt_ReviewFragment() {
    /**
     * Cleared in onDestroyView so the fragment does not keep views after they are torn down;
     * getBinding throws if used outside that span.
     */
    private var binding: FragmentReviewBinding? = null
    private val getBinding: FragmentReviewBinding
        get() = binding!!

    private var adapter: SessionAdapter? = null

    private lateinit var reviewViewModel: ReviewViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        reviewViewModel = ViewModelProvider(this).get(ReviewViewModel::class.java)
        binding = FragmentReviewBinding.inflate(inflater, container, false)

        val categoryAdapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                listOf("All", "Meditation", "Breathing", "Entertainment", "Working")
            )
        val modeAdapter =
            ArrayAdapter(
                requireContext(), android.R.layout.simple_spinner_item,
                listOf("Meditation", "Alpha", "Beta", "Delta", "Theta")
            )
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        getBinding.categorySpinner.apply {
            adapter = categoryAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The label text itself, such as "Breathing", is passed rather than its
                    // position.
                    reviewViewModel.setCategory(parent?.getItemAtPosition(position).toString())
                }
            }
        }
        getBinding.modeSpinner.apply {
            adapter = modeAdapter
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    reviewViewModel.setMode(parent?.getItemAtPosition(position).toString())
                }
            }
            // Starts on "Delta", found by label in the adapter, so the list order can change
            // without breaking this default.
            setSelection(modeAdapter.getPosition("Delta"))
        }

        // The date label is written both from the values returned here and by the dateLabel
        // observer below.
        getBinding.dateText.text = reviewViewModel.resetToToday()

        binding?.previousButton?.setOnClickListener {
            getBinding.dateText.text = reviewViewModel.shiftDate(-1)
        }
        binding?.nextButton?.setOnClickListener {
            getBinding.dateText.text = reviewViewModel.shiftDate(1)
        }
        binding?.dateText?.setOnClickListener {
            reviewViewModel.showResolutionDialog(requireActivity())
        }

        getBinding.sessionList.layoutManager = LinearLayoutManager(requireContext())

        adapter = SessionAdapter(arrayListOf(), requireActivity())

        getBinding.sessionList.adapter = adapter

        reviewViewModel.sessions.observe(
            viewLifecycleOwner
        ) {
            // The adapter gets a fresh ArrayList copy of each emitted list rather than the list
            // itself.
            adapter?.updateItems(ArrayList(it))
        }

        reviewViewModel.dateLabel.observe(viewLifecycleOwner) {
            binding?.dateText?.text = it
        }

        // LiveData delivers only once the view lifecycle has started, after onCreateView returns,
        // so this runs after the setup below; each update resets label rotation to 0, overriding
        // the 45 degrees set there once data exists.
        reviewViewModel.chartSeries.observe(viewLifecycleOwner) {
            getBinding.chart
                .apply {
                    xAxis.setLabelRotationAngle(0.0f)
                    data = LineData(it)
                    legend.setEnabled(false)
                    invalidate()
                }
        }

        getBinding.chart.apply {
            // With touch off, the chart cannot be panned or zoomed.
            setTouchEnabled(false)
            axisLeft.setTextColor(Color.WHITE)
            xAxis.setTextColor(Color.WHITE)
            legend.setTextColor(Color.WHITE)
            xAxis.run {
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setDrawGridLines(false)
                setValueFormatter(DateAxisFormatter())
                setLabelRotationAngle(45f)
            }
        }

        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Shows hours and minutes for hourly resolution, month and day otherwise.
    inner class DateAxisFormatter() : ValueFormatter() {
        /**
         * The x value is taken as epoch milliseconds: with resolution set to HOUR_OF_DAY, a value
         * at 14:30 local time shows as "14:30", and with any other resolution the same instant
         * shows as month and day, such as "03/07".
         */
        override fun getFormattedValue(value: Float): String {

            val dateValue = Date(value.toLong())
            val dateFormat = if (reviewViewModel.resolution == Calendar.HOUR_OF_DAY) {
                SimpleDateFormat("HH:mm", Locale.getDefault())
            } else SimpleDateFormat(
                "MM/dd", Locale.getDefault()
            )

            return dateFormat.format(dateValue)
        }
    }
}
