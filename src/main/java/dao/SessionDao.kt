/*
 * Declares how sessions are saved and read. There is one suspend insert that replaces on conflict,
 * and two live range queries, one of them narrowed to a single session type.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.t2.biozen.db.entity.Session
import java.util.Date

@Dao
interface SessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: Session)

    /**
     * BETWEEN includes both ends, and results come oldest first.
     */
    @Query("SELECT * FROM session WHERE session_date BETWEEN :start AND :end ORDER BY session_date")
    fun getSessionsBetween(start: Date, end: Date): LiveData<List<Session>>

    @Query("SELECT * FROM session WHERE session_type = :type AND session_date BETWEEN :start AND :end ORDER BY session_date")
    fun getSessionsForAppBetween(type: String, start: Date, end: Date): LiveData<List<Session>>
}
