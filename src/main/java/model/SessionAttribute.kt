package model

/** A session's text attribute, stored as TEXT. */
data class SessionAttribute(val value: String)
