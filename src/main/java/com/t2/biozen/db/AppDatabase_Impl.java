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

import p0.p_2;
import p0.x_2;

import r0.d_2;

import t0.g_2;
import t0.h_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile SessionDao sessionDao;

  @Override
  protected h_2 h(p0.h_2 config) {
    // The first hash passed after this callback is the same literal that a writes into
    // room_master_table. Keep the two equal whenever either table's columns change.
    final x_2 _openCallback = new x_2(config, new x_2.b_2(1) {
      @Override
      public void a(g_2 _db) {
        // IF NOT EXISTS leaves an existing table and its rows untouched.
        _db.l("CREATE TABLE IF NOT EXISTS `device_table` (`name` TEXT NOT NULL, `strength` TEXT NOT NULL, `pk` TEXT NOT NULL, `created_at` TEXT, `sync_state` INTEGER NOT NULL, PRIMARY KEY(`pk`))");
        _db.l("CREATE TABLE IF NOT EXISTS `session` (`id` TEXT NOT NULL, `mode` TEXT, `session_date` INTEGER NOT NULL, `session_length` TEXT, `meditation` TEXT NOT NULL, `max_alpha` TEXT NOT NULL, `min_alpha` TEXT NOT NULL, `max_beta` TEXT NOT NULL, `min_beta` TEXT NOT NULL, `max_delta` TEXT NOT NULL, `min_delta` TEXT NOT NULL, `max_theta` TEXT NOT NULL, `min_theta` TEXT NOT NULL, `session_type` TEXT, `session_notes` TEXT, PRIMARY KEY(`id`))");
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps room_master_table at a single row however
        // often this runs.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2cb186b23d4bf569be00109268624a4c')");
      }

      @Override
      public void b(g_2 _db) {
        // Both tables are dropped along with all their rows.
        _db.l("DROP TABLE IF EXISTS `device_table`");
        _db.l("DROP TABLE IF EXISTS `session`");
        // any registered callback ends in a NullPointerException
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void c(g_2 _db) {
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void d(g_2 _db) {
        AppDatabase_Impl.this.a = _db;
        AppDatabase_Impl.this.w(_db);
        if (AppDatabase_Impl.this.h != null && AppDatabase_Impl.this.h.size() > 0) {
          android.support.v4.media.session.b_2.a(AppDatabase_Impl.this.h.get(0));
          throw null;
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        r0.b_2.a(_db);
      }

      @Override
      public x_2.c_2 g(g_2 _db) {
        // Each entry must mirror the CREATE TABLE in a. The third argument is true exactly for NOT
        // NULL columns, and the fourth is 1 only for the PRIMARY KEY column. A column changed here
        // but not there makes g report a mismatch.
        final HashMap<String, d_2.a_2> _columnsDevice = new HashMap<String, d_2.a_2>(5);
        _columnsDevice.put("name", new d_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsDevice.put("strength", new d_2.a_2("strength", "TEXT", true, 0, null, 1));
        _columnsDevice.put("pk", new d_2.a_2("pk", "TEXT", true, 1, null, 1));
        _columnsDevice.put("created_at", new d_2.a_2("created_at", "TEXT", false, 0, null, 1));
        _columnsDevice.put("sync_state", new d_2.a_2("sync_state", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysDevice = new HashSet(0);
        final HashSet _indicesDevice = new HashSet(0);
        final d_2 _infoDevice = new d_2("device_table", _columnsDevice, _foreignKeysDevice, _indicesDevice);
        final d_2 _existingDevice = d_2.a(_db, "device_table");
        // The first table that differs ends the check with a failure that names its entity and
        // prints the expected and found layouts. In that case session is never compared.
        if (!_infoDevice.equals(_existingDevice)) {
          return new x_2.c_2(false, "device_table(com.t2.biozen.db.entity.Device).\n"
                  + " Expected:\n" + _infoDevice + "\n"
                  + " Found:\n" + _existingDevice);
        }
        // The capacity of 15 matches the fifteen columns of session.
        final HashMap<String, d_2.a_2> _columnsSession = new HashMap<String, d_2.a_2>(15);
        _columnsSession.put("id", new d_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsSession.put("mode", new d_2.a_2("mode", "TEXT", false, 0, null, 1));
        _columnsSession.put("session_date", new d_2.a_2("session_date", "INTEGER", true, 0, null, 1));
        _columnsSession.put("session_length", new d_2.a_2("session_length", "TEXT", false, 0, null, 1));
        _columnsSession.put("meditation", new d_2.a_2("meditation", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_alpha", new d_2.a_2("max_alpha", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_alpha", new d_2.a_2("min_alpha", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_beta", new d_2.a_2("max_beta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_beta", new d_2.a_2("min_beta", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_delta", new d_2.a_2("max_delta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_delta", new d_2.a_2("min_delta", "TEXT", true, 0, null, 1));
        _columnsSession.put("max_theta", new d_2.a_2("max_theta", "TEXT", true, 0, null, 1));
        _columnsSession.put("min_theta", new d_2.a_2("min_theta", "TEXT", true, 0, null, 1));
        _columnsSession.put("session_type", new d_2.a_2("session_type", "TEXT", false, 0, null, 1));
        _columnsSession.put("session_notes", new d_2.a_2("session_notes", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSession = new HashSet(0);
        final HashSet _indicesSession = new HashSet(0);
        final d_2 _infoSession = new d_2("session", _columnsSession, _foreignKeysSession, _indicesSession);
        final d_2 _existingSession = d_2.a(_db, "session");
        if (!_infoSession.equals(_existingSession)) {
          return new x_2.c_2(false, "session(com.t2.biozen.db.entity.Session).\n"
                  + " Expected:\n" + _infoSession + "\n"
                  + " Found:\n" + _existingSession);
        }
        return new x_2.c_2(true, null);
      }
    }, "2cb186b23d4bf569be00109268624a4c", "23cc8928a2bf995e57ffb445049d491a");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected p_2 g() {
    final HashMap _shadowTablesMap = new HashMap(0);
    final HashMap _viewTables = new HashMap(0);
    // Both table names are registered, with no shadow or view tables.
    return new p_2(this, _shadowTablesMap, _viewTables, "device_table","session");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceDao.class, DeviceDao_Impl.a());
    _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.g());
    return _typeConvertersMap;
  }

  @Override
  public Set p() {
    // A new empty set is returned on every call, and j also returns an empty list, so no automatic
    // migrations are declared.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<q0.a_2> j(Map autoMigrationSpecs) {
    return Arrays.asList(new q0.a_2[0]);
  }

  // Double-checked locking: the volatile field lets the unlocked read see only a fully built
  // instance. The second check under the lock keeps it to one SessionDao_Impl per database object.
  @Override
  public SessionDao getDao() {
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
