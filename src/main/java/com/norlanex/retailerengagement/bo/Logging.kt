/*
 * Describes one row of logging_table, which Room stores and Gson reads or writes under the same
 * field names.
 */
package com.norlanex.retailerengagement.bo

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * With autoGenerate, an id of 0 on insert lets Room assign the next key.
 */
@Entity(tableName = "logging_table")
data class Logging(

        @PrimaryKey(autoGenerate=true)@SerializedName("id") val id: Int,
        @SerializedName("type") val type: String?,
        @SerializedName("status") val status: String?,
        @SerializedName("scheduleDateTime") val scheduleDateTime: String?,
        @SerializedName("createdDateTime")  val createdDateTime: String?)
