/*
 * Concrete Room database that creates, opens, validates and clears the users_table schema and
 * hands out one shared UserDao. createOpenHelper wires up a RoomOpenHelper whose delegate creates
 * and drops tables, checks the table on disk against the expected columns after a migration, and
 * runs registered callbacks. The identity hash written into room_master_table must match the one
 * passed to RoomOpenHelper, or opening fails.
 */
package sollenia.data.db.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import sollenia.data.db.room.dao.UserDao;
import sollenia.data.db.room.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class CalmeDexDatabase_Impl extends CalmeDexDatabase {
  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 3 with the stored database version. On a mismatch it runs
    // migrations or, under destructive fallback, calls dropAllTables and then createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL and uid is the primary key; the flags active and is_insured are
        // stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users_table` (`uid` TEXT NOT NULL, `document_number` TEXT NOT NULL, `doc_type_value` TEXT NOT NULL, `date_of_birth` TEXT NOT NULL, `name` TEXT NOT NULL, `center_code` TEXT NOT NULL, `active` INTEGER NOT NULL, `center_name` TEXT NOT NULL, `is_insured` INTEGER NOT NULL, `request_status_code` TEXT NOT NULL, `request_status_description` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash equals the first hash passed to RoomOpenHelper below, and INSERT OR
        // REPLACE keeps a single row at that fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be876c944f7b8dbca7ab826bfdd8d536\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder was given no callbacks, so the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity of 11 matches the eleven columns. In each Column the last argument is the
        // primary-key position: 1 for uid and 0 for the others.
        final HashMap<String, TableInfo.Column> _columnsUsersTable = new HashMap<String, TableInfo.Column>(11);
        _columnsUsersTable.put("uid", new TableInfo.Column("uid", "TEXT", true, 1));
        _columnsUsersTable.put("document_number", new TableInfo.Column("document_number", "TEXT", true, 0));
        _columnsUsersTable.put("doc_type_value", new TableInfo.Column("doc_type_value", "TEXT", true, 0));
        _columnsUsersTable.put("date_of_birth", new TableInfo.Column("date_of_birth", "TEXT", true, 0));
        _columnsUsersTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsUsersTable.put("center_code", new TableInfo.Column("center_code", "TEXT", true, 0));
        _columnsUsersTable.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsUsersTable.put("center_name", new TableInfo.Column("center_name", "TEXT", true, 0));
        _columnsUsersTable.put("is_insured", new TableInfo.Column("is_insured", "INTEGER", true, 0));
        _columnsUsersTable.put("request_status_code", new TableInfo.Column("request_status_code", "TEXT", true, 0));
        _columnsUsersTable.put("request_status_description", new TableInfo.Column("request_status_description", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsersTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsersTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsersTable = new TableInfo("users_table", _columnsUsersTable, _foreignKeysUsersTable, _indicesUsersTable);
        final TableInfo _existingUsersTable = TableInfo.read(_db, "users_table");
        // Any difference in columns, types, nullability, key positions or the empty foreign-key
        // set throws, and the message prints both the expected and the found schema.
        if (! _infoUsersTable.equals(_existingUsersTable)) {
          throw new IllegalStateException("Migration didn't properly handle users_table(sollenia.data.db.room.entity.UserRoom).\n"
                  + " Expected:\n" + _infoUsersTable + "\n"
                  + " Found:\n" + _existingUsersTable);
        }
      }
    }, "be876c944f7b8dbca7ab826bfdd8d536", "6260792c47e8cf55c355430e4f3deb8b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "users_table");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless main-thread queries were allowed, because the delete and
    // VACUUM below do disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `users_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint cursor is closed at once because only its side effect is needed. VACUUM
      // runs only outside a transaction, since SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: the volatile field lets a built DAO be read without the lock, and
    // the second check under the lock stops two threads from each creating one.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
