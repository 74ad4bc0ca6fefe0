/*
 * Provides a vertical LinearLayout that holds only expandable views and keeps at most one of its
 * registered views open after each toggle. Views come in through addExpandableView, which prepares
 * each one, records it, links it back to this container, adds it and then signals that it is
 * attached. The toggle method uses that recorded list to collapse every other open view before it
 * flips the one that was passed in.
 */
package com.t2.biozen.views.accordion

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import expandable.AccordionContainer
import expandable.ExpandableView
import expandable.InvalidExpandableViewException

class AccordionLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    AccordionContainer {
    /**
     * Only views added through addExpandableView are recorded here, so toggle collapses only
     * these.
     */
    private val expandableViews: MutableList<ExpandableView> = ArrayList()
    private fun setVerticalOrientation() {
        orientation = VERTICAL
    }

    /**
     * With A open, toggling B collapses A and expands B; toggling B again collapses it and leaves
     * none open.
     */
    override fun toggle(expandableView: ExpandableView) {
        for (view in expandableViews) {
            if (view != expandableView && view.isExpanded) {
                view.collapse()
            }
        }
        if (!expandableView.isExpanded) {
            expandableView.expand()
        } else {
            expandableView.collapse()
        }
    }

    /**
     * Rejects any other child type by throwing InvalidExpandableViewException.
     */
    override fun addView(child: View?) {
        if (child !is ExpandableView) {
            throw InvalidExpandableViewException("You can only add ExpandableViews to the AccordionLayout")
        }
        super.addView(child)
    }

    /**
     * Order: prepare first, then record and link the container, then add to the layout, and only
     * then call onAttached.
     */
    fun addExpandableView(view: ExpandableView) {
        view.prepare()
        expandableViews.add(view)
        view.accordionContainer = this
        addView(view)
        view.onAttached(view)
    }

    fun addExpandableViews(views: List<ExpandableView>) {
        for (view in views) {
            addExpandableView(view)
        }
    }

    init {
        setVerticalOrientation()
    }
}
