/*
 * Room's implementation of SessionDao. Inserts run in a transaction on a coroutine, and each range
 * query returns LiveData that reruns its SQL whenever the session table changes. Attributes are
 * stored as nullable text, the date as epoch milliseconds and each of the nine metrics as the text
 * of its value. Rows are read back through COLUMNS in the same order the insert binds them.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.t2.biozen.db.entity.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import model.SessionAttribute;
import model.SessionMetric;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
  // Column names in read order; the query code relies on these positions. For example, index 4 is
  // meditation, 12 is min_theta and 13 is session_type.
  private static final String[] COLUMNS = {"id", "mode", "session_date", "session_length", "meditation",
      "max_alpha", "min_alpha", "max_beta", "min_beta", "max_delta", "min_delta", "max_theta", "min_theta",
      "session_type", "session_notes"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Session> __insertionAdapterOfSession;

  public SessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `session` (`id`,`mode`,`session_date`,`session_length`,`meditation`,`max_alpha`,`min_alpha`,`max_beta`,`min_beta`,`max_delta`,`min_delta`,`max_theta`,`min_theta`,`session_type`,`session_notes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Session entity) {
        // SQLite parameters start at 1: id is 1, mode 2, date 3, length 4, metrics 5 to 13, type
        // 14 and notes 15.
        statement.bindString(1, entity.getUid());
        bindAttribute(statement, 2, entity.getMode());
        statement.bindLong(3, entity.getSessionDate().getTime());
        bindAttribute(statement, 4, entity.getSessionLength());
        // This order must match the Session constructor's metric order used when reading, which is
        // also the COLUMNS order from meditation to min_theta.
        final SessionMetric[] _metrics = {entity.getMeditation(), entity.getMaxAlpha(), entity.getMinAlpha(),
            entity.getMaxBeta(), entity.getMinBeta(), entity.getMaxDelta(), entity.getMinDelta(),
            entity.getMaxTheta(), entity.getMinTheta()};
        for (int _i = 0; _i < _metrics.length; _i++) {
          // Metric _i goes to parameter 5 + _i, so meditation at _i 0 binds 5 and min_theta at _i
          // 8 binds 13. Each metric is dereferenced, so none may be null.
          statement.bindString(5 + _i, String.valueOf(_metrics[_i].getValue()));
        }
        bindAttribute(statement, 14, entity.getSessionType());
        bindAttribute(statement, 15, entity.getSessionNotes());
      }
    };
  }

  private static void bindAttribute(final SupportSQLiteStatement statement, final int index,
      @Nullable final SessionAttribute attribute) {
    // A missing attribute becomes SQL NULL, which attribute() turns back into null when reading.
    if (attribute == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, attribute.getValue());
    }
  }

  @Override
  public Object insert(final Session session, final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the work as a transaction on its transaction executor, and the
    // caller suspends until it is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSession.insert(session);
          // Marked successful only after the insert returns. If the insert throws, this line is
          // skipped and endTransaction rolls the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<Session>> getSessionsBetween(final Date start, final Date end) {
    final String _sql = "SELECT * FROM session WHERE session_date BETWEEN ? AND ? ORDER BY session_date";
    // Takes a pooled statement sized for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Both bounds are epoch milliseconds, matching how the insert stores dates. They are
    // inclusive, so a session stamped exactly at end is returned.
    _statement.bindLong(1, start.getTime());
    _statement.bindLong(2, end.getTime());
    return query(_statement);
  }

  @Override
  public LiveData<List<Session>> getSessionsForAppBetween(final String type, final Date start, final Date end) {
    final String _sql = "SELECT * FROM session WHERE session_type = ? AND session_date BETWEEN ? AND ? ORDER BY session_date";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, type);
    _statement.bindLong(2, start.getTime());
    _statement.bindLong(3, end.getTime());
    return query(_statement);
  }

  private LiveData<List<Session>> query(final RoomSQLiteQuery _statement) {
    // The callable reruns each time Room marks the session table as changed, and its list is
    // posted to observers. The false means it runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"session"}, false, new Callable<List<Session>>() {
      @Override
      @Nullable
      public List<Session> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int[] _index = new int[COLUMNS.length];
          for (int _i = 0; _i < COLUMNS.length; _i++) {
            // Throws if the result lacks any listed column, so a schema mismatch shows up on the
            // first read.
            _index[_i] = CursorUtil.getColumnIndexOrThrow(_cursor, COLUMNS[_i]);
          }
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionMetric[] _m = new SessionMetric[9];
            for (int _i = 0; _i < 9; _i++) {
              // Columns 4 to 12 hold the metrics. Each text is parsed as a double, so a null or
              // non-numeric value throws.
              _m[_i] = new SessionMetric(Double.parseDouble(_cursor.getString(_index[4 + _i])));
            }
            // Positions follow COLUMNS: 0 is id, 1 mode, 2 date, 3 length, 13 type and 14 notes.
            _result.add(new Session(_cursor.getString(_index[0]), attribute(_cursor, _index[1]),
                new Date(_cursor.getLong(_index[2])), attribute(_cursor, _index[3]),
                _m[0], _m[1], _m[2], _m[3], _m[4], _m[5], _m[6], _m[7], _m[8],
                attribute(_cursor, _index[13]), attribute(_cursor, _index[14])));
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when parsing throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused on every rerun and returned to the pool only when the callable
        // is collected.
        _statement.release();
      }
    });
  }

  @Nullable
  private static SessionAttribute attribute(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : new SessionAttribute(cursor.getString(index));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
