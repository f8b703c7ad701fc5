/*
 * Builds and opens the SQLite database behind AppDatabase with one table, table_avatars, and hands
 * out a single AvatarDao_Impl created on first use. Room's open helper calls createAllTables when
 * the file is first created and onValidateSchema before use. It then calls onOpen, where the
 * handle is stored and the invalidation tracker is started for table_avatars. clearAllTables
 * empties the table in a transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package com.calrelin.skinsvr.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * AppDatabase in the form Room's processor generates for room-runtime 2.4: one table,
 * table_avatars, read and written by AvatarDao_Impl.
 */
@SuppressWarnings("all")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so the unlocked first read in getAvatarDao sees a DAO that another thread has fully
   * built.
   */
  private volatile AvatarDao _avatarDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is for schema version 1; RoomOpenHelper compares the identity hash stored in
    // room_master_table with the first hash passed below and accepts the second as a legacy match.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_avatars` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `previewUrl` TEXT, `description` TEXT, `resourceZipUrl` TEXT, `isSaved` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row 42 holds the identity hash that later opens check against; INSERT OR REPLACE
        // keeps just one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6f1c8e0b2d94e7f8c3a5b1d0e9f2c47')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `table_avatars`");
        // Runs on a destructive migration, so registered callbacks hear of it only after the table
        // is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is kept for the RoomDatabase base class and the tracker is set up on the same
        // connection before any callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of table_avatars: _id is the non-null primary key at position 1, isSaved
        // is non-null, and the four text columns may hold null; there are no foreign keys or
        // indices.
        final HashMap<String, TableInfo.Column> _columnsTableAvatars = new HashMap<String, TableInfo.Column>(6);
        _columnsTableAvatars.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAvatars.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAvatars.put("previewUrl", new TableInfo.Column("previewUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAvatars.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAvatars.put("resourceZipUrl", new TableInfo.Column("resourceZipUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTableAvatars.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTableAvatars = new TableInfo("table_avatars", _columnsTableAvatars, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTableAvatars = TableInfo.read(_db, "table_avatars");
        // Any difference, such as a missing column or a changed nullability, fails validation with
        // both layouts in the message, and Room then throws instead of opening the database.
        if (!_infoTableAvatars.equals(_existingTableAvatars)) {
          return new RoomOpenHelper.ValidationResult(false, "table_avatars(com.calrelin.skinsvr.data.model.Avatar).\n"
                  + " Expected:\n" + _infoTableAvatars + "\n"
                  + " Found:\n" + _existingTableAvatars);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6f1c8e0b2d94e7f8c3a5b1d0e9f2c47", "3f0d6b1e9a2c4d5e8f7a6b5c4d3e2f10");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only table_avatars is tracked, with no shadow tables or views, so its observers are notified
    // after writes to it.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "table_avatars");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete and the vacuum below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `table_avatars`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even when the delete fails: a full WAL checkpoint, then
      // VACUUM only when no outer transaction is still open, because SQLite rejects VACUUM inside
      // a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AvatarDao getAvatarDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from each creating one.
    if (_avatarDao != null) {
      return _avatarDao;
    } else {
      synchronized (this) {
        if (_avatarDao == null) {
          _avatarDao = new AvatarDao_Impl(this);
        }
        return _avatarDao;
      }
    }
  }
}
