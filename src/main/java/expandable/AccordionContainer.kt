/*
 * ExpandableView header clicks call toggle with the view from onAttached.
 */
package expandable

interface AccordionContainer {
    fun toggle(expandableView: ExpandableView)
}
