/*
 * Writes finished sessions through SessionDao and reads them back by date range. save stamps the
 * current time and wraps each text and number in SessionAttribute or SessionMetric. It passes the
 * session type through fipsWrapper.doER with TYPE_KEY before storing it.
 */
package repository

import com.t2.biozen.db.entity.Session
import com.t2.fcads.FipsWrapper
import dao.SessionDao
import model.SessionAttribute
import model.SessionMetric
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

/** Stores sessions and reads them back by date range, optionally of one type. */
@Singleton
class SessionRepository @Inject constructor(
    private val sessionDao: SessionDao,
    private val fipsWrapper: FipsWrapper,
) {
    // The type is stored encrypted, as the Review category filter looks it up.
    suspend fun save(
        timeElapsed: String, maxDelta: Double, maxTheta: Double, maxAlpha: Double, maxBeta: Double,
        minDelta: Double, minTheta: Double, minAlpha: Double, minBeta: Double, lastValue: Double,
        sessionType: String?, notes: String?,
    ) {
        // mode is always null and lastValue is stored as meditation. A null type or null notes are
        // stored as null, and the !! throws before the insert if doER returns null.
        sessionDao.insert(Session(
            mode = null,
            sessionDate = Date(),
            sessionLength = SessionAttribute(timeElapsed),
            meditation = SessionMetric(lastValue),
            maxAlpha = SessionMetric(maxAlpha),
            minAlpha = SessionMetric(minAlpha),
            maxBeta = SessionMetric(maxBeta),
            minBeta = SessionMetric(minBeta),
            maxDelta = SessionMetric(maxDelta),
            minDelta = SessionMetric(minDelta),
            maxTheta = SessionMetric(maxTheta),
            minTheta = SessionMetric(minTheta),
            sessionType = sessionType?.let { SessionAttribute(fipsWrapper.doER(TYPE_KEY, it)!!) },
            sessionNotes = notes?.let { SessionAttribute(it) },
        ))
    }

    /**
     * Plain delegation to SessionDao.
     */
    fun getSessionsBetween(start: Date, end: Date) = sessionDao.getSessionsBetween(start, end)

    /**
     * type reaches the DAO as given; no doER step is applied here.
     */
    fun getSessionsForAppBetween(type: String, start: Date, end: Date) =
        sessionDao.getSessionsForAppBetween(type, start, end)

    private companion object {
        const val TYPE_KEY = "81G8r07her72"
    }
}
