/*
 * Room DAO with a single insert that replaces any existing Logging row that has the same primary
 * key.
 */
package com.example.android.codelabs.paging.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.norlanex.retailerengagement.bo.Logging

@Dao
interface LoggingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(logs: Logging)

}
