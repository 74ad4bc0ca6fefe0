/*
 * An unchecked exception that carries just a message, with no cause.
 */
package expandable

class InvalidExpandableViewException(message: String) : RuntimeException(message)
