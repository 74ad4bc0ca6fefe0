/*
 * Creates, checks and opens the app's Room SQLite store: the tables device_table and session, plus
 * room_master_table holding the schema identity hash. createOpenHelper wires a RoomOpenHelper
 * delegate whose hooks create, drop, validate and open the schema and pass each event on to the
 * registered RoomDatabase callbacks. onOpen records the live database and starts the invalidation
 * tracker, which watches both tables. clearAllTables empties both tables in one transaction, and
 * getDao lazily builds a single SessionDao per database instance and reuses it.
 */
package com.t2.biozen.db;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.DeviceDao;
import dao.DeviceDao_Impl;
import dao.SessionDao;
import dao.SessionDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Declared volatile so that the unlocked read in getDao sees a fully constructed instance that
  // was written under the lock.
  private volatile SessionDao sessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash passed after this callback is the same literal that createAllTables writes into
    // room_master_table. Keep the two equal whenever either table's columns change.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // pk is the text primary key, so two devices with the same pk cannot both be stored;
        // created_at is the only column that may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_table` (`name` TEXT NOT NULL, `strength` TEXT NOT NULL, `pk` TEXT NOT NULL, `created_at` TEXT, `sync_state` INTEGER NOT NULL, PRIMARY KEY(`pk`))");
        // session is keyed by text id; session_date is INTEGER NOT NULL, the band max and min
        // columns and meditation are NOT NULL TEXT, and mode, session_length, session_type and
        // session_notes may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `mode` TEXT, `session_date` INTEGER NOT NULL, `session_length` TEXT, `meditation` TEXT NOT NULL, `max_alpha` TEXT NOT NULL, `min_alpha` TEXT NOT NULL, `max_beta` TEXT NOT NULL, `min_beta` TEXT NOT NULL, `max_delta` TEXT NOT NULL, `min_delta` TEXT NOT NULL, `max_theta` TEXT NOT NULL, `min_theta` TEXT NOT NULL, `session_type` TEXT, `session_notes` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row, overwriting it rather
        // than adding a second when the tables are recreated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cb186b23d4bf569be00109268624a4c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter, because both foreign-key sets in onValidateSchema are empty.
        _db.execSQL("DROP TABLE IF EXISTS `device_table`");
        _db.execSQL("DROP TABLE IF EXISTS `session`");
        // each registered callback is told of the destructive migration
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onDestructiveMigration(_db);
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // The null and empty checks let a database with no registered callbacks skip the loop.
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onCreate(_db);
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker setup and the onOpen callbacks, so both see this
        // database as the current one.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null && AppDatabase_Impl.this.mCallbacks.size() > 0) {
          for (RoomDatabase.Callback _callback : AppDatabase_Impl.this.mCallbacks) _callback.onOpen(_db);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs; neither table here is an
        // FTS table, and the shadow-table map in createInvalidationTracker is empty.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each entry must mirror the CREATE TABLE in createAllTables. The third argument is true exactly for NOT
        // NULL columns, and the fourth is 1 only for the PRIMARY KEY column. A column changed here
        // but not there makes onValidateSchema report a mismatch.
        final HashMap<String, TableInfo.Column> _columnsDevice = new HashMap<String, TableInfo.Column>(5);
        _columnsDevice.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsDevice.put("strength", new TableInfo.Column("strength", "TEXT", true, 0, null, 1));
        _columnsDevice.put("pk", new TableInfo.Column("pk", "TEXT", true, 1, null, 1));
        _columnsDevice.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, 1));
        _columnsDevice.put("sync_state", new TableInfo.Column("sync_state", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDevice = new HashSet(0);
        final HashSet _indicesDevice = new HashSet(0);
        final TableInfo _infoDevice = new TableInfo("device_table", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        // TableInfo.read inspects the live table, and equals compares columns, foreign keys and
        // indices; on a mismatch the message names the table and prints the expected and found
        // layouts.
        final TableInfo _existingDevice = TableInfo.read(_db, "device_table");
        if (!_infoDevice.equals(_existingDevice)) {
          return new RoomOpenHelper.ValidationResult(false, "device_table(com.t2.biozen.db.entity.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // session is checked only after device_table passes, so a failing open reports only the
        // first mismatched table.
        final HashMap<String, TableInfo.Column> _columnsSession = new HashMap<String, TableInfo.Column>(15);
        _columnsSession.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSession.put("mode", new TableInfo.Column("mode", "TEXT", false, 0, null, 1));
        _columnsSession.put("session_date", new TableInfo.Column("session_date", "INTEGER", true, 0, null, 1));
        _columnsSession.put("session_length", new TableInfo.Column("session_length", "TEXT", false, 0, null, 1));
        _columnsSession.put("meditation", new TableInfo.Column("meditation", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_alpha", new TableInfo.Column("max_alpha", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_alpha", new TableInfo.Column("min_alpha", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_beta", new TableInfo.Column("max_beta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_beta", new TableInfo.Column("min_beta", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_delta", new TableInfo.Column("max_delta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_delta", new TableInfo.Column("min_delta", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_theta", new TableInfo.Column("max_theta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_theta", new TableInfo.Column("min_theta", "TEXT", true, 0, null, 1));
        _columnsSession.put("session_type", new TableInfo.Column("session_type", "TEXT", false, 0, null, 1));
        _columnsSession.put("session_notes", new TableInfo.Column("session_notes", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSession = new HashSet(0);
        final HashSet _indicesSession = new HashSet(0);
        final TableInfo _infoSession = new TableInfo("session", _columnsSession, _foreignKeysSession, _indicesSession);
        final TableInfo _existingSession = TableInfo.read(_db, "session");
        if (!_infoSession.equals(_existingSession)) {
          return new RoomOpenHelper.ValidationResult(false, "session(com.t2.biozen.db.entity.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        // Both tables matched; true with no message lets the open go ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2cb186b23d4bf569be00109268624a4c", "23cc8928a2bf995e57ffb445049d491a");
    // The configuration carries the database file name and the delegate callback; the factory
    // taken from the builder config decides which SQLite helper is created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views mapped, invalidation is tracked only for the two named
    // tables.
    final HashMap _shadowTablesMap = new HashMap(0);
    final HashMap _viewTables = new HashMap(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "device_table","session");
  }

  @Override
  public void clearAllTables() {
    // Refuses main-thread calls before any write is attempted.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction: if the second throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the first as well.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `device_table`");
      _db.execSQL("DELETE FROM `session`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after either commit or rollback; the full WAL checkpoint writes logged pages
      // into the main file, and the cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to the converter classes its implementation reports, so Room can
    // check them against the converters supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // A new empty set is returned on every call, and getAutoMigrations also returns an empty list, so no automatic
    // migrations are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(Map autoMigrationSpecs) {
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public SessionDao getDao() {
    // This fast path takes no lock once the DAO exists; the second null check under the lock stops
    // two threads that both saw null from each building a SessionDao_Impl.
    if (sessionDao != null) {
      return sessionDao;
    } else {
      synchronized(this) {
        if(sessionDao == null) {
          sessionDao = new SessionDao_Impl(this);
        }
        return sessionDao;
      }
    }
  }
}
