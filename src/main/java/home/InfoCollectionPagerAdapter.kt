/*
 * Feeds a ViewPager2 with one InfoPageFragment per entry in PAGES. createFragment stores only the
 * position in the fragment's arguments under "page". The fragment reads its text back from PAGES,
 * so a fragment the system recreates still finds its page.
 */
package home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The startup help pages, one plain text page each. */
class InfoCollectionPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Four pages, one per PAGES entry.
     */
    override fun getItemCount() = PAGES.size

    override fun createFragment(position: Int): Fragment =
        InfoPageFragment().apply { arguments = bundleOf("page" to position) }

    companion object {
        val PAGES = listOf(
            "Welcome. Swipe through these pages for a short tour, or turn them off under Preferences.",
            "Learn explains meditation and the devices. Devices connects your headband or oximeter.",
            "Live shows your signals as they come in. Session runs a timed meditation with music and an image that follows your brain waves.",
            "Review shows your past sessions by month or day."
        )
    }
}

class InfoPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            // requireArguments throws if no arguments were set; a missing "page" key reads as 0,
            // the first page.
            text = InfoCollectionPagerAdapter.PAGES[requireArguments().getInt("page")]
            setPadding(48, 48, 48, 48)
        }
}
