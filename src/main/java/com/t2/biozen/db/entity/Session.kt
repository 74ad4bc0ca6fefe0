/*
 * Holds one recorded session: its date, meditation plus the alpha, beta, delta and theta highs and
 * lows as metrics, and four editable attributes.
 */
package com.t2.biozen.db.entity

import model.SessionAttribute
import model.SessionMetric
import java.util.Date
import java.util.UUID

/**
 * uid defaults to a fresh random UUID, so the data class's equals and hashCode tell apart
 * otherwise identical sessions; copy keeps the uid, and reassigning any var attribute changes the
 * hash.
 */
data class Session(
    val uid: String = UUID.randomUUID().toString(),
    var mode: SessionAttribute?,
    val sessionDate: Date,
    var sessionLength: SessionAttribute?,
    val meditation: SessionMetric,
    val maxAlpha: SessionMetric,
    val minAlpha: SessionMetric,
    val maxBeta: SessionMetric,
    val minBeta: SessionMetric,
    val maxDelta: SessionMetric,
    val minDelta: SessionMetric,
    val maxTheta: SessionMetric,
    val minTheta: SessionMetric,
    var sessionType: SessionAttribute?,
    var sessionNotes: SessionAttribute?
) {
    override fun toString(): String {
        return "Session(uid=$uid, mode=$mode, sessionDate=$sessionDate, sessionLength=$sessionLength, meditation=$meditation, maxAlpha=$maxAlpha, minAlpha=$minAlpha, maxBeta=$maxBeta, minBeta=$minBeta, maxDelta=$maxDelta, minDelta=$minDelta, maxTheta=$maxTheta, minTheta=$minTheta, sessionType=$sessionType, sessionNotes=$sessionNotes)"
    }

}
