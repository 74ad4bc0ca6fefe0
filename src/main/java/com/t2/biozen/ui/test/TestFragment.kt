/*
 * Shows live readings on a test screen, choosing which by the mode string stored in
 * SharedPreferences. In brainbit mode the four text views show alpha, beta, delta and theta band
 * values. In bluetooth_le mode the first three show connection status, heart rate and SpO2. Every
 * observer is tied to the view's lifecycle, so updates stop when the view is destroyed.
 */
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
    private var _binding: TestBinding? = null
    lateinit var testViewModel: TestViewModel

    /**
     * Valid only between onCreateView and onDestroyView; the observers below use it only while the
     * view lifecycle is active.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var preferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        testViewModel =
            ViewModelProvider(this)[TestViewModel::class.java]

        _binding = TestBinding.inflate(inflater, container, false)
        val root: LinearLayout = binding.root

        // An absent key gives an empty string, which matches neither branch, so no observers are
        // added and the texts keep their layout values.
        val mode = preferences.getString("mode", "")
        when (mode) {
            "brainbit" -> {
                // Each value is shown with a label prefix, so an alpha of 8.5 is shown as Alpha:
                // 8.5.
                testViewModel.getAlpha().observe(
                    viewLifecycleOwner
                ) { value -> binding.firstText.text = "Alpha: $value" }
                testViewModel.getBeta().observe(
                    viewLifecycleOwner
                ) { value -> binding.secondText.text = "Beta: $value" }
                testViewModel.getDelta().observe(
                    viewLifecycleOwner
                ) { value -> binding.thirdText.text = "Delta: $value" }
                testViewModel.getTheta().observe(
                    viewLifecycleOwner
                ) { value -> binding.fourthText.text = "Theta: $value" }
            }
            "bluetooth_le" -> {
                // Status strings are shown as they are; the fourth text view is not used in this
                // mode.
                testViewModel.getBluetoothStatus().observe(
                    viewLifecycleOwner
                ) { status -> binding.firstText.text = status }
                testViewModel.getHeartRate().observe(
                    viewLifecycleOwner
                ) { heartRate -> binding.secondText.text = "Heartrate: $heartRate" }
                testViewModel.getSpo2().observe(
                    viewLifecycleOwner
                ) { spo2 -> binding.thirdText.text = "SPO2: $spo2" }
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
