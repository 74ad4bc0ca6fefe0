package expandable

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/** A titled section whose content shows only while expanded; a click on the title toggles it through its container. */
class ExpandableView(context: Context, title: CharSequence, private val content: View) : LinearLayout(context) {
    private val header = TextView(context).apply { text = title; setPadding(32, 32, 32, 32) }
    var accordionContainer: AccordionContainer? = null
    var isExpanded = false
        private set

    fun prepare() {
        orientation = VERTICAL
        addView(header)
        addView(content)
        collapse()
    }

    fun onAttached(view: ExpandableView) {
        header.setOnClickListener { accordionContainer?.toggle(view) }
    }

    fun expand() {
        isExpanded = true
        content.visibility = View.VISIBLE
    }

    fun collapse() {
        isExpanded = false
        content.visibility = View.GONE
    }
}
