/*
 * Shows the session tutorial screen: it inflates the layout, binds it to a fragment-scoped view
 * model and wires two clicks. The next button navigates to the session screen. The show-help
 * checkbox both saves its state to preferences and updates the view model's in-memory copy.
 */
package com.t2.biozen.ui.session.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.t2.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.SessionTutorialBinding

@AndroidEntryPoint(Fragment::class)
class SessionTutorialFragment : Hilt_SessionTutorialFragment() {
    private lateinit var sessionViewModel: SessionTutorialViewModel
    private var _binding: SessionTutorialBinding? = null

    /**
     * Non-null access that throws if used before onCreateView sets the binding or after
     * onDestroyView clears it.
     */
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        sessionViewModel =
            ViewModelProvider(this)[SessionTutorialViewModel::class.java]
        _binding = SessionTutorialBinding.inflate(inflater, container, false)

        val root: View = binding.root

        // Lets layout expressions read the view model, and is the same instance that the checkbox
        // click reaches through model.
        binding.model = sessionViewModel

        with(binding) {
            nextButton.setOnClickListener{
                findNavController().navigate(R.id.action_sessionTutorialFragment_to_navigation_session)
            }

            // Two calls are needed because persistShowHelp only writes preferences and setShowHelp
            // only changes the in-memory value; model is null-safe since it was set just above.
            showHelpCheckBox.setOnClickListener{
                sessionViewModel.persistShowHelp(showHelpCheckBox.isChecked)
                model?.setShowHelp(showHelpCheckBox.isChecked)
            }
        }

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone here while the fragment may live on, so the binding is dropped to avoid
        // holding the old view tree.
        _binding = null
    }
}
