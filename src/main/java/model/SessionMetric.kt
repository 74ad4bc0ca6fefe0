package model

/** A session's reading, stored as TEXT. */
data class SessionMetric(val value: Double)
