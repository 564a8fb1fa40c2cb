/*
 * Room DAO for image_table that inserts or replaces images, renames an image by id, and finds or
 * deletes images whose dateTime is at least 30 days old.
 */
package com.example.android.codelabs.paging.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norlanex.retailerengagement.bo.TaskImage

@Dao
interface TaskImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(images: TaskImage): Long

    @Query("UPDATE image_table SET imageName = :imageName  WHERE id= :shopTaskClientId")
    fun updateShopTaskImageName(imageName: String, shopTaskClientId: Int)

    /**
     * The comparison is textual against the YYYY-MM-DD string that date() returns, so it relies on
     * dateTime being stored in a form that sorts the same way.
     */
    @Query("SELECT * FROM image_table WHERE dateTime <= date('now','-30 day')")
    fun getOneMonthOlderImages(): List<TaskImage>

    @Query("DELETE FROM image_table WHERE dateTime <= date('now','-30 day')")
    fun deleteOnMonthOlderImage()
}
