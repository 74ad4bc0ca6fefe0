package com.t2.biozen.ui.test

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import databinding.TestBinding
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class TestFragment : Hilt_TestFragment() {
    private var binding: TestBinding? = null
    lateinit var liveViewModel: TestViewModel

    private val _binding get() = binding!!

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        liveViewModel =
            ViewModelProvider(this)[TestViewModel::class.java]

        binding = TestBinding.inflate(inflater, container, false)
        val root: LinearLayout = _binding.root

        // The mode decides which streams are observed. Any other value, including a missing key
        // (read as ""), observes nothing, and the four text fields keep their layout defaults.
        val mode = preferences.getString("mode", "")
        when (mode) {
            "brainbit" -> {
                // Observers are bound to viewLifecycleOwner, so they stop before onDestroyView
                // nulls the binding that they write to.
                liveViewModel.getAlpha().observe(
                    viewLifecycleOwner
                ) { value -> _binding.firstText.text = "Alpha: $value" }
                liveViewModel.getBeta().observe(
                    viewLifecycleOwner
                ) { value -> _binding.secondText.text = "Beta: $value" }
                liveViewModel.getDelta().observe(
                    viewLifecycleOwner
                ) { value -> _binding.thirdText.text = "Delta: $value" }
                liveViewModel.getTheta().observe(
                    viewLifecycleOwner
                ) { value -> _binding.fourthText.text = "Theta: $value" }
            }
            "bluetooth_le" -> {
                // The status string is shown as is, while the other readings get a label prefix.
                liveViewModel.getBluetoothStatus().observe(
                    viewLifecycleOwner
                ) { status -> _binding.firstText.text = status }
                liveViewModel.getHeartRate().observe(
                    viewLifecycleOwner
                ) { heartRate -> _binding.secondText.text = "Heartrate: $heartRate" }
                liveViewModel.getSpo2().observe(
                    viewLifecycleOwner
                ) { spo2 -> _binding.thirdText.text = "SPO2: $spo2" }
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
