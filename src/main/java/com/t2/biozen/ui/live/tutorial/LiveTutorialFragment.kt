/*
 * Shows the live-screen tutorial, binds it to its view model, moves on to the live screen when
 * start is pressed and records the show-help checkbox choice.
 */
package com.t2.biozen.ui.live.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.t2.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentLiveTutorialBinding

@AndroidEntryPoint(Fragment::class)
class LiveTutorialFragment : Hilt_LiveTutorialFragment() {
    private var binding: FragmentLiveTutorialBinding? = null

    /**
     * Only valid between inflation and onDestroyView; any access outside that span throws, because
     * binding is then null.
     */
    private val getBinding: FragmentLiveTutorialBinding
        get() = binding!!

    private lateinit var liveTutorialViewModel: LiveTutorialViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        liveTutorialViewModel = ViewModelProvider(this).get(LiveTutorialViewModel::class.java)

        binding = FragmentLiveTutorialBinding.inflate(inflater, container, false)
        getBinding.setViewModel(liveTutorialViewModel)

        with(getBinding) {
            startButton.setOnClickListener {
                findNavController().navigate(R.id.action_liveTutorialFragment_to_navigation_live)
            }
            // Both calls are needed: saving persists the choice for later view model instances,
            // while setting updates the value this instance read once at creation.
            showHelpCheckbox.setOnClickListener {
                viewModel?.saveShowHelp(showHelpCheckbox.isChecked)
                viewModel?.setShowHelp(showHelpCheckbox.isChecked)
            }
        }
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
