/*
 * Writes Logging rows to logging_table through Room. The constructor prepares one insertion
 * adapter whose SQL and bind step map a Logging's five properties to columns in order. insert runs
 * that adapter inside its own transaction, so the row is committed or rolled back as a unit.
 */
package com.example.android.codelabs.paging.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.norlanex.retailerengagement.bo.Logging;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LoggingDao_Impl implements LoggingDao {
  private final RoomDatabase __db;

  // Compiled once per DAO and reused for every insert; its bind step fills the five placeholders
  // in column order, and null properties become SQL NULL.
  private final EntityInsertionAdapter<Logging> __insertionAdapterOfLogging;

  public LoggingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLogging = new EntityInsertionAdapter<Logging>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so the AUTOINCREMENT key picks a fresh id; a
        // bound id of 5 instead replaces any existing row 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `logging_table` (`id`,`type`,`status`,`scheduleDateTime`,`createdDateTime`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Logging value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStatus());
        }
        if (value.getScheduleDateTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getScheduleDateTime());
        }
        if (value.getCreatedDateTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatedDateTime());
        }
      }
    };
  }

  @Override
  public void insert(final Logging logs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLogging.insert(logs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
