/*
 * Shows the review tutorial screen, binds it to ReviewTutorialViewModel and handles its two
 * controls. Continue navigates to the review screen. The checkbox stores the show-help choice in
 * preferences and on the view model. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.t2.biozen.ui.review.tutorial

import dagger.hilt.android.AndroidEntryPoint
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.t2.R
import databinding.FragmentReviewTutorialBinding

@AndroidEntryPoint(Fragment::class)
class ReviewTutorialFragment : Hilt_ReviewTutorialFragment() {

    private var binding: FragmentReviewTutorialBinding? = null
    private lateinit var reviewTutorialViewModel: ReviewTutorialViewModel

    /**
     * Valid only from inflation in onCreateView until onDestroyView clears it; any other call throws.
     */
    private fun getBinding(): FragmentReviewTutorialBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes but not the fragment itself.
        reviewTutorialViewModel = ViewModelProvider(this).get(ReviewTutorialViewModel::class.java)

        binding = FragmentReviewTutorialBinding.inflate(inflater, container, false)
        getBinding().setViewModel(reviewTutorialViewModel)
        val root: View = getBinding().root
        with(getBinding()) {
            continueButton.setOnClickListener {
                findNavController().navigate(R.id.action_reviewTutorialFragment_to_navigation_review)
            }
            showHelpCheckBox.setOnClickListener {
                // viewModel is the instance set on the binding just above. The preference is
                // written first, then the in-memory flag is made to match it.
                viewModel?.persistShowHelp(showHelpCheckBox.isChecked)
                viewModel?.showHelp = showHelpCheckBox.isChecked
            }
        }
        return root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment itself may
        // live on.
        binding = null
    }
}
