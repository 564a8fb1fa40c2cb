/*
 * Maps one image record for a task to a Room row in image_table and to JSON.
 */
package com.norlanex.retailerengagement.bo

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * Room assigns the id on insert when it is left as zero.
 */
@Entity(tableName = "image_table")
data class TaskImage(
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    val id: Int,
    @SerializedName("taskId")
    val taskId: Int?,
    @SerializedName("dateTime")
    val dateTime: String?,
    @SerializedName("imageName")
    val imageName: String?
)
