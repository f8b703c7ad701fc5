/*
 * Implements AvatarDao on the table_avatars table. Writes go through one of three prepared
 * statement adapters built in the constructor, each run inside a transaction. Reads acquire a
 * RoomSQLiteQuery, bind its arguments, walk the cursor and map each row into an Avatar, then close
 * the cursor and release the statement in finally. Field and column names differ: imageUrl is
 * stored as previewUrl and resourceUrl as resourceZipUrl, while the saved flag is stored as 1 or
 * 0.
 */
package com.calrelin.skinsvr.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrelin.skinsvr.data.model.Avatar;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public final class AvatarDao_Impl implements AvatarDao {
  /**
   * Database that supplies transactions and runs every query of this class.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert shared by every insertAll call; it binds one Avatar per row.
   */
  private final EntityInsertionAdapter<Avatar> __insertionAdapterOfAvatar;

  /**
   * Prepared delete keyed only on the avatar id.
   */
  private final EntityDeletionOrUpdateAdapter<Avatar> __deletionAdapterOfAvatar;

  /**
   * Prepared full-row update keyed on the avatar id.
   */
  private final EntityDeletionOrUpdateAdapter<Avatar> __updateAdapterOfAvatar;

  public AvatarDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfAvatar = new EntityInsertionAdapter<Avatar>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 is never written as a key; any other id is
        // written as given, and OR REPLACE makes a row with a clashing key be replaced instead of
        // failing.
        return "INSERT OR REPLACE INTO `table_avatars`(`_id`,`name`,`previewUrl`,`description`,`resourceZipUrl`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        // Bind positions 1 to 6 follow the column order in the insert text, so the two must change
        // together.
        stmt.bindLong(1, value.getId());
        // Each nullable string gets an explicit bindNull, because a null value cannot be passed to
        // bindString.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getResourceUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResourceUrl());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; reads treat any nonzero value as
        // true.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__deletionAdapterOfAvatar = new EntityDeletionOrUpdateAdapter<Avatar>(database) {
      @Override
      public String createQuery() {
        // Only the id is used, so the other fields of the passed avatar make no difference to what
        // gets deleted.
        return "DELETE FROM `table_avatars` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAvatar = new EntityDeletionOrUpdateAdapter<Avatar>(database) {
      @Override
      public String createQuery() {
        // Every column, _id included, is rewritten on the row whose _id matches parameter 7; since
        // parameters 1 and 7 are both the avatar id, the key itself stays the same.
        return "UPDATE OR REPLACE `table_avatars` SET `_id` = ?,`name` = ?,`previewUrl` = ?,`description` = ?,`resourceZipUrl` = ?,`isSaved` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Avatar value) {
        // Positions 1 to 6 mirror the insert binding; position 7 feeds the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getResourceUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResourceUrl());
        }
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Same id as position 1, selecting the row to overwrite.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insertAll(List<Avatar> avatarList) {
    // The whole list is written as one unit: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so for three avatars with a failing second one, none
    // are stored.
    __db.beginTransaction();
    try {
      // An empty list runs no statement and commits an empty transaction.
      __insertionAdapterOfAvatar.insert(avatarList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Avatar avatar) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so deleting an avatar whose id is not
      // stored changes nothing and reports nothing.
      __deletionAdapterOfAvatar.handle(avatar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Avatar avatar) {
    __db.beginTransaction();
    try {
      // As with delete, an avatar whose id matches no row updates nothing, with no error.
      __updateAdapterOfAvatar.handle(avatar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Avatar> getAll() {
    // Returns rows in whatever order the database yields, since no ORDER BY is given.
    final String _sql = "SELECT * FROM table_avatars";
    // Zero placeholders, so nothing is bound before running the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws
      // instead of reading a wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceZipUrl");
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("isSaved");
      // Sized to the row count, so the list never has to grow while filling.
      final List<Avatar> _result = new ArrayList<Avatar>(_cursor.getCount());
      // An empty table skips the loop and returns an empty list, never null.
      while (_cursor.moveToNext()) {
        final Avatar _item;
        final long _tmpId;
        // _id is read without a null check, so a NULL id would come back as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        // Nullable text columns become null fields rather than empty strings.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final boolean _tmpSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        // Turns the stored integer back into the flag; 0 is false and anything else is true.
        _tmpSaved = _tmp != 0;
        // Constructor arguments follow the order id, name, image url, description, resource url,
        // saved flag.
        _item = new Avatar(_tmpId,_tmpName,_tmpImageUrl,_tmpDescription,_tmpResourceUrl,_tmpSaved);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the statement always
      // released back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Avatar> getLimit(int limit, int offset) {
    // Pages through the table in the database's natural order; getLimit(20, 40) skips 40 rows and
    // returns up to the next 20, and in SQLite a negative limit means no upper bound.
    final String _sql = "SELECT * FROM table_avatars LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // SQLite parameter positions start at 1, so limit binds first and offset second, matching
    // their order in the text.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceZipUrl");
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("isSaved");
      final List<Avatar> _result = new ArrayList<Avatar>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Avatar _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final boolean _tmpSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp != 0;
        // Same row mapping as getAll; both must be kept in step with the table columns.
        _item = new Avatar(_tmpId,_tmpName,_tmpImageUrl,_tmpDescription,_tmpResourceUrl,_tmpSaved);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Avatar getById(long id) {
    // Expects at most one row; only the first row is read.
    final String _sql = "SELECT * FROM table_avatars WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceZipUrl");
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("isSaved");
      final Avatar _result;
      // moveToFirst is false for an empty result, so an unknown id yields null instead of an
      // exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final boolean _tmpSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp != 0;
        _result = new Avatar(_tmpId,_tmpName,_tmpImageUrl,_tmpDescription,_tmpResourceUrl,_tmpSaved);
      } else {
        // Callers must handle null when no avatar has the requested id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Avatar getByResource(String resource) {
    // If several rows share the same resource, only the first one returned is mapped.
    final String _sql = "SELECT * FROM table_avatars WHERE resourceZipUrl = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and since = NULL is never true in SQL, a null resource
    // always yields null here.
    if (resource == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resource);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceZipUrl");
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("isSaved");
      final Avatar _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final boolean _tmpSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp != 0;
        _result = new Avatar(_tmpId,_tmpName,_tmpImageUrl,_tmpDescription,_tmpResourceUrl,_tmpSaved);
      } else {
        // No matching resource returns null, just like getById.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Avatar> getBySaved(boolean isSaved) {
    // The parameter is bound as 1 or 0, the same encoding the writes use, so a true argument
    // matches rows stored as 1.
    final String _sql = "SELECT * FROM table_avatars WHERE isSaved = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSaved ? 1 : 0;
    // For getBySaved(true) this binds 1; for false it binds 0.
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("previewUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfResourceUrl = _cursor.getColumnIndexOrThrow("resourceZipUrl");
      final int _cursorIndexOfSaved = _cursor.getColumnIndexOrThrow("isSaved");
      // No match gives an empty list rather than null.
      final List<Avatar> _result = new ArrayList<Avatar>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Avatar _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpResourceUrl;
        if (_cursor.isNull(_cursorIndexOfResourceUrl)) {
          _tmpResourceUrl = null;
        } else {
          _tmpResourceUrl = _cursor.getString(_cursorIndexOfResourceUrl);
        }
        final boolean _tmpSaved;
        // Named _tmp_1 because _tmp already holds the bound flag in this method.
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSaved);
        _tmpSaved = _tmp_1 != 0;
        _item = new Avatar(_tmpId,_tmpName,_tmpImageUrl,_tmpDescription,_tmpResourceUrl,_tmpSaved);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Released in finally on every path, just as in the other reads.
      _cursor.close();
      _statement.release();
    }
  }
}
