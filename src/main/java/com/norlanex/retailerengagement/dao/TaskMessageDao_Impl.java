/*
 * Implements TaskMessageDao over the task_messages table of a Room database. It offers a batch
 * upsert run in one transaction, a LiveData listing ordered newest id first that re-runs whenever
 * the table is invalidated, and three single-value aggregate queries. The INSERT column list, the
 * bind indices 1 to 12, the cursor column names and the TaskMessage constructor argument order all
 * list the same twelve columns in the same order; changing one without the others would bind or
 * read the wrong fields.
 */
package com.norlanex.retailerengagement.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norlanex.retailerengagement.bo.TaskMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TaskMessageDao_Impl implements TaskMessageDao {
    private final RoomDatabase __db;

    /**
     * Built once in the constructor; each insert call binds and executes its prepared INSERT once
     * for every message in the list.
     */
    private final EntityInsertionAdapter<TaskMessage> __insertionAdapterOfTaskMessage;

    public TaskMessageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskMessage = new EntityInsertionAdapter<TaskMessage>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a primary or unique key overwrite the
                // stored row instead of failing the statement.
                return "INSERT OR REPLACE INTO `task_messages` (`id`,`task`,`status`,`description`,`descriptionUrdu`,`scheduleDateTime`,`reasoning`,`reasoningUrdu`,`taskRemark`,`taskRemarkUrdu`,`taskId`,`clientShopTaskId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskMessage value) {
                // The three int fields are bound as longs and can never be null. Each of the nine
                // string fields is tested and bound with bindNull when null, so absent text is
                // stored as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getTask() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTask());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStatus());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDescription());
                }
                if (value.getDescriptionUrdu() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescriptionUrdu());
                }
                if (value.getScheduleDateTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getScheduleDateTime());
                }
                if (value.getReasoning() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getReasoning());
                }
                if (value.getReasoningUrdu() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getReasoningUrdu());
                }
                if (value.getTaskRemark() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTaskRemark());
                }
                if (value.getTaskRemarkUrdu() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTaskRemarkUrdu());
                }
                stmt.bindLong(11, value.getTaskId());
                stmt.bindLong(12, value.getClientShopTaskId());
            }
        };
    }

    @Override
    public void insert(List<TaskMessage> messages) {
        // All rows are written in one transaction. If any element throws, setTransactionSuccessful
        // is skipped and endTransaction in the finally block rolls back every row inserted so far.
        // An empty list commits nothing.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskMessage.insert(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<TaskMessage>> messageById() {
        // Newest first by id; for stored ids 3, 7 and 5 the list comes back as 7, 5, 3.
        final String _sql = "SELECT * FROM task_messages ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observing the task_messages table means the Callable re-runs and the LiveData emits a
        // fresh list after each change to that table, such as an insert through this DAO.
        return __db.getInvalidationTracker().createLiveData(new String[]{"task_messages"}, false,
                new Callable<List<TaskMessage>>() {
                    @Override
                    public List<TaskMessage> call() throws Exception {
                        // One query statement is shared by every re-run of this Callable, so it is
                        // not released after each query.
                        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                        try {
                            // Column positions are looked up by name once per run, before the row
                            // loop; a missing column throws here instead of yielding a bad read.
                            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                            final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "task");
                            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                            final int _cursorIndexOfDescriptionUrdu = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionUrdu");
                            final int _cursorIndexOfScheduleDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduleDateTime");
                            final int _cursorIndexOfReasoning = CursorUtil.getColumnIndexOrThrow(_cursor, "reasoning");
                            final int _cursorIndexOfReasoningUrdu = CursorUtil.getColumnIndexOrThrow(_cursor, "reasoningUrdu");
                            final int _cursorIndexOfTaskRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "taskRemark");
                            final int _cursorIndexOfTaskRemarkUrdu = CursorUtil.getColumnIndexOrThrow(_cursor, "taskRemarkUrdu");
                            final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
                            final int _cursorIndexOfClientShopTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "clientShopTaskId");
                            // The list is sized from the cursor's row count so adding rows does
                            // not grow the backing array.
                            final List<TaskMessage> _result = new ArrayList<TaskMessage>(_cursor.getCount());
                            while(_cursor.moveToNext()) {
                                final TaskMessage _item;
                                final int _tmpId;
                                _tmpId = _cursor.getInt(_cursorIndexOfId);
                                final String _tmpTask;
                                if (_cursor.isNull(_cursorIndexOfTask)) {
                                    _tmpTask = null;
                                } else {
                                    _tmpTask = _cursor.getString(_cursorIndexOfTask);
                                }
                                final String _tmpStatus;
                                if (_cursor.isNull(_cursorIndexOfStatus)) {
                                    _tmpStatus = null;
                                } else {
                                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                                }
                                final String _tmpDescription;
                                if (_cursor.isNull(_cursorIndexOfDescription)) {
                                    _tmpDescription = null;
                                } else {
                                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                                }
                                final String _tmpDescriptionUrdu;
                                if (_cursor.isNull(_cursorIndexOfDescriptionUrdu)) {
                                    _tmpDescriptionUrdu = null;
                                } else {
                                    _tmpDescriptionUrdu = _cursor.getString(_cursorIndexOfDescriptionUrdu);
                                }
                                final String _tmpScheduleDateTime;
                                if (_cursor.isNull(_cursorIndexOfScheduleDateTime)) {
                                    _tmpScheduleDateTime = null;
                                } else {
                                    _tmpScheduleDateTime = _cursor.getString(_cursorIndexOfScheduleDateTime);
                                }
                                final String _tmpReasoning;
                                if (_cursor.isNull(_cursorIndexOfReasoning)) {
                                    _tmpReasoning = null;
                                } else {
                                    _tmpReasoning = _cursor.getString(_cursorIndexOfReasoning);
                                }
                                final String _tmpReasoningUrdu;
                                if (_cursor.isNull(_cursorIndexOfReasoningUrdu)) {
                                    _tmpReasoningUrdu = null;
                                } else {
                                    _tmpReasoningUrdu = _cursor.getString(_cursorIndexOfReasoningUrdu);
                                }
                                final String _tmpTaskRemark;
                                if (_cursor.isNull(_cursorIndexOfTaskRemark)) {
                                    _tmpTaskRemark = null;
                                } else {
                                    _tmpTaskRemark = _cursor.getString(_cursorIndexOfTaskRemark);
                                }
                                final String _tmpTaskRemarkUrdu;
                                if (_cursor.isNull(_cursorIndexOfTaskRemarkUrdu)) {
                                    _tmpTaskRemarkUrdu = null;
                                } else {
                                    _tmpTaskRemarkUrdu = _cursor.getString(_cursorIndexOfTaskRemarkUrdu);
                                }
                                final int _tmpTaskId;
                                _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
                                final int _tmpClientShopTaskId;
                                _tmpClientShopTaskId = _cursor.getInt(_cursorIndexOfClientShopTaskId);
                                // Arguments go in the constructor's order: id, the nine text
                                // fields, then taskId and clientShopTaskId.
                                _item = new TaskMessage(_tmpId,_tmpTask,_tmpStatus,_tmpDescription,_tmpDescriptionUrdu,_tmpScheduleDateTime,_tmpReasoning,_tmpReasoningUrdu,_tmpTaskRemark,_tmpTaskRemarkUrdu,_tmpTaskId,_tmpClientShopTaskId);
                                _result.add(_item);
                            }
                            return _result;
                        } finally {
                            // Closing in finally releases the cursor even when mapping a row
                            // throws.
                            _cursor.close();
                        }
                    }

                    // The shared statement goes back to Room's pool only when this Callable is
                    // finalized, because the LiveData may run it many times.
                    @Override
                    protected void finalize() {
                        _statement.release();
                    }
                });
    }

    @Override
    public int maxId() {
        // An aggregate without GROUP BY always returns exactly one row, so the else branch that
        // returns 0 applies only when the cursor has no row. On an empty table that row holds
        // NULL, and the result then depends on how the cursor's getInt treats NULL.
        final String _sql = "SELECT MAX(id) FROM task_messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // This query runs only once, so its statement is released right after the cursor
            // closes.
            _statement.release();
        }
    }

    @Override
    public int minId() {
        // Same one-row behaviour as maxId: on an empty table the single row holds NULL, not the
        // smallest id.
        final String _sql = "SELECT MIN(id) FROM task_messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getTotalCount() {
        // COUNT(id) counts the rows whose id is non-null and is 0, not NULL, on an empty table;
        // stored ids 1, 2 and 5 give 3.
        final String _sql = "SELECT COUNT(id) FROM task_messages";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
