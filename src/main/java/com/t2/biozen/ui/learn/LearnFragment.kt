/*
 * Shows learning content as swipeable pages under a tab strip: onViewCreated attaches a
 * LearnPagerAdapter to the pager and links the tabs to it.
 */
package com.t2.biozen.ui.learn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.t2.databinding.FragmentLearnBinding
import dagger.hilt.android.AndroidEntryPoint
import learn.LearnPagerAdapter

@AndroidEntryPoint(Fragment::class)
class LearnFragment : Hilt_LearnFragment() {

    private var _binding: FragmentLearnBinding? = null
    private val binding get() = _binding!!

    private lateinit var learnPagerAdapter: LearnPagerAdapter
    /**
     * Titles are looked up by page position, so their order must match the adapter's pages; a
     * position past 2 throws IndexOutOfBoundsException.
     */
    private val tabTitles = listOf("Getting Started", "Meditation", "Devices")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentLearnBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        learnPagerAdapter = LearnPagerAdapter(this)
        binding.pager.adapter = learnPagerAdapter

        // attach() must come after the adapter is set, since the mediator builds one tab per
        // adapter page.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
    }
}
