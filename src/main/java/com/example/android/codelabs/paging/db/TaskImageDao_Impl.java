/*
 * Stores and reads TaskImage rows in image_table through Room: it inserts or replaces one row,
 * renames an image by id, and lists or deletes the rows whose dateTime is at or before the date 30
 * days ago. The constructor builds the insert adapter and two shared statements once per database.
 * Each write method acquires its statement, runs it inside its own transaction and then releases
 * it. Every method first asserts that no suspending transaction is open, so none may run inside
 * one.
 */
package com.example.android.codelabs.paging.db;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norlanex.retailerengagement.bo.TaskImage;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskImageDao_Impl implements TaskImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaskImage> __insertionAdapterOfTaskImage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateShopTaskImageName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOnMonthOlderImage;

  public TaskImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskImage = new EntityInsertionAdapter<TaskImage>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, which lets SQLite assign the key, while a nonzero id
        // targets that row. OR REPLACE overwrites a row that clashes on a unique key instead of
        // failing.
        return "INSERT OR REPLACE INTO `image_table` (`id`,`taskId`,`dateTime`,`imageName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskImage value) {
        // id is always bound as a number, never NULL; taskId, dateTime and imageName may be null
        // and are then stored as NULL.
        stmt.bindLong(1, value.getId());
        if (value.getTaskId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTaskId());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateTime());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageName());
        }
      }
    };
    this.__preparedStmtOfUpdateShopTaskImageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE image_table SET imageName = ?  WHERE id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOnMonthOlderImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // dateTime is compared as text against date('now','-30 day'), a UTC 'YYYY-MM-DD' string,
        // so rows are picked by string order against that cutoff. getOneMonthOlderImages uses the
        // same condition, so it lists the rows this deletes if nothing changes in between.
        final String _query = "DELETE FROM image_table WHERE dateTime <= date('now','-30 day')";
        return _query;
      }
    };
  }

  @Override
  public long insert(final TaskImage images) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the insert.
      long _result = __insertionAdapterOfTaskImage.insertAndReturnId(images);
      // Without marking success, endTransaction in the finally block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateShopTaskImageName(final String imageName, final int shopTaskClientId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; it is released in the finally block so the
    // next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShopTaskImageName.acquire();
    int _argIndex = 1;
    if (imageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageName);
    }
    _argIndex = 2;
    // The int is matched against the id column; when no row has that id, nothing changes and no
    // error is raised.
    _stmt.bindLong(_argIndex, shopTaskClientId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateShopTaskImageName.release(_stmt);
    }
  }

  @Override
  public void deleteOnMonthOlderImage() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOnMonthOlderImage.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOnMonthOlderImage.release(_stmt);
    }
  }

  @Override
  public List<TaskImage> getOneMonthOlderImages() {
    final String _sql = "SELECT * FROM image_table WHERE dateTime <= date('now','-30 day')";
    // The 0 is the number of bind arguments; the pooled query is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name and throws if the column is absent.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final List<TaskImage> _result = new ArrayList<TaskImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TaskImage _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpTaskId;
        // A NULL taskId stays null rather than becoming 0.
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTaskId = null;
        } else {
          _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
        }
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _item = new TaskImage(_tmpId,_tmpTaskId,_tmpDateTime,_tmpImageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
