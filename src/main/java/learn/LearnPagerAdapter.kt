/*
 * Builds the Learn pages for a ViewPager2, each page an AccordionLayout of ExpandableViews inside
 * a ScrollView. createFragment passes only the page index in the arguments. LearnPageFragment
 * looks up that page's title and text pairs in PAGES and turns each pair into a titled section
 * whose body is a padded TextView.
 */
package learn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.t2.biozen.views.accordion.AccordionLayout
import expandable.ExpandableView

/** The Learn pages in the order of LearnFragment's tabs: Getting Started, Meditation, Devices. */
class LearnPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Three pages, holding three, three and two sections.
     */
    override fun getItemCount() = PAGES.size

    /**
     * Arguments survive fragment recreation, so a restored page rebuilds from the same index.
     */
    override fun createFragment(position: Int): Fragment =
        LearnPageFragment().apply { arguments = bundleOf("page" to position) }

    companion object {
        /** Each page: its sections as title to text. */
        val PAGES = listOf(
            listOf(
                "Choose a device" to "Under Preferences, set the mode to Brainbit for the EEG headband or to Bluetooth LE for a pulse oximeter.",
                "Connect" to "Open Devices, scan, and tap your device in the list.",
                "Start" to "Watch your signals in Live, meditate in Session and look back in Review."
            ),
            listOf(
                "Meditation" to "Sit comfortably, breathe slowly and let your attention rest on the image and the music.",
                "Brain waves" to "Delta and theta rise in deep relaxation, alpha in calm wakefulness and beta in active thought.",
                "Feedback" to "During a session the image grows clearer as the chosen band rises."
            ),
            listOf(
                "Brainbit" to "An EEG headband that reports alpha, beta, delta and theta power.",
                "Bluetooth LE oximeter" to "A finger sensor that reports heart rate and blood oxygen (SpO2)."
            )
        )
    }
}

class LearnPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val accordion = AccordionLayout(context, null)
        // Destructuring each pair gives the section title and its body text, and the sections keep
        // their order in PAGES.
        accordion.addExpandableViews(LearnPagerAdapter.PAGES[requireArguments().getInt("page")].map { (title, text) ->
            ExpandableView(context, title, TextView(context).apply { this.text = text; setPadding(32, 0, 32, 32) })
        })
        // The ScrollView lets a page with several open sections scroll when it is taller than the
        // pager.
        return ScrollView(context).apply { addView(accordion) }
    }
}
