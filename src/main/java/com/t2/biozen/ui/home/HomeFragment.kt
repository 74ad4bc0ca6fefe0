/*
 * Shows the home screen: it inflates the layout through view binding and hands a fragment-scoped
 * HomeViewModel to the layout. Once the view exists, it attaches an InfoCollectionPagerAdapter to
 * the pager based on the view model's startup-help flag. The binding exists only between
 * onCreateView and onDestroyView, so any view work must stay inside that window.
 */
package com.t2.biozen.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.t2.databinding.FragmentHomeBinding
import dagger.hilt.android.AndroidEntryPoint
import home.InfoCollectionPagerAdapter

@AndroidEntryPoint(Fragment::class)
class HomeFragment : Hilt_HomeFragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Non-null access to _binding; throws NullPointerException if used before onCreateView or
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var infoCollectionPagerAdapter: InfoCollectionPagerAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        binding.viewModel = homeViewModel

        val root: View = binding.root

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Reads homeViewModel, which works only because onCreateView has already assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The help pager is only filled when startup help is enabled
        if (homeViewModel.isShowHelpOnStartup)
        {
            infoCollectionPagerAdapter = InfoCollectionPagerAdapter(this)
            binding.pager.adapter = infoCollectionPagerAdapter

        }
    }
}
