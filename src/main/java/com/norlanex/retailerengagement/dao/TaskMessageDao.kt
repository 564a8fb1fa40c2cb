/*
 * Room access to the task_messages table: a live newest-first list, bulk replacing inserts, and
 * queries for the id bounds and the row count.
 */
package com.norlanex.retailerengagement.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.norlanex.retailerengagement.bo.TaskMessage

@Dao
interface TaskMessageDao {
    @Query("SELECT * FROM task_messages ORDER BY id DESC")
    fun messageById(): LiveData<List<TaskMessage>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(messages: MutableList<TaskMessage>)

    /**
     * On an empty table MAX yields NULL, which this Int result reads as 0.
     */
    @Query("SELECT MAX(id) FROM task_messages")
    fun maxId(): Int

    @Query("SELECT MIN(id) FROM task_messages")
    fun minId(): Int

    @Query("SELECT COUNT(id) FROM task_messages")
    fun getTotalCount(): Int
}
