/*
 * Shows the end-of-session screen, where the user picks a session type from a radio group and may
 * type notes. The save button passes the elapsed time, the band minimums and maximums and the last
 * value from the navigation arguments, plus the type and notes, to SessionEndViewModel and then
 * goes home. The other two buttons go home or to a new session without saving. The view binding is
 * held only between onCreateView and onDestroyView.
 */
package com.t2.biozen.ui.session.end

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import arguments.SessionEndArgs
import com.t2.R
import databinding.FragmentSessionEndBinding

@AndroidEntryPoint(Fragment::class)
class SessionEndFragment : Hilt_SessionEndFragment() {

    private val args: SessionEndArgs by navArgs()

    private lateinit var viewModel: SessionEndViewModel

    private var binding: FragmentSessionEndBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView clears
     * binding.
     */
    private val bindingOrThrow: FragmentSessionEndBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSessionEndBinding.inflate(inflater, container, false)
        viewModel = ViewModelProvider(this)[SessionEndViewModel::class.java]
        bindingOrThrow.run {
            // An id not listed leaves sessionType unchanged, so with no choice made it stays "".
            sessionTypeGroup.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.typeWorking -> {
                        viewModel.sessionType = "Working"
                    }

                    R.id.typeEntertainment -> {
                        viewModel.sessionType = "Entertainment"
                    }

                    R.id.typeMeditation -> {
                        viewModel.sessionType = "Meditation"
                    }

                    R.id.typeBreathing -> {
                        viewModel.sessionType = "Breathing"
                    }
                }
            }
            saveButton.setOnClickListener {
                // saveSession only launches a coroutine, so the navigation below runs without
                // waiting for the save to finish.
                viewModel.saveSession(
                    args.timeElapsed,
                    args.maxDelta.toDouble(),
                    args.maxTheta.toDouble(),
                    args.maxAlpha.toDouble(),
                    args.maxBeta.toDouble(),
                    args.minDelta.toDouble(),
                    args.minTheta.toDouble(),
                    args.minAlpha.toDouble(),
                    args.minBeta.toDouble(),
                    args.lastValue.toDouble(),
                    viewModel.sessionType,
                    notesInput.text.toString()
                )
                findNavController().navigate(R.id.navigation_home)
            }
            homeButton.setOnClickListener {
                findNavController().navigate(R.id.navigation_home)
            }
            sessionButton.setOnClickListener {
                findNavController().navigate(R.id.navigation_session)
            }
        }

        return bindingOrThrow.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }
}
