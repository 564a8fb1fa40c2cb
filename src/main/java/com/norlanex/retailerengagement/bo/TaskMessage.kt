/*
 * Maps one task message to a Room row in task_messages and to JSON, keeping English and Urdu
 * copies of three texts and getters that choose a copy by language code.
 */
package com.norlanex.retailerengagement.bo

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "task_messages")
data class TaskMessage(

    @PrimaryKey @SerializedName("id") val id: Int,
    @SerializedName("task") val task: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("descriptionUrdu") val descriptionUrdu: String?,
    @SerializedName("scheduleDateTime") val scheduleDateTime: String,
    @SerializedName("reasoning") val reasoning: String?,
    @SerializedName("reasoningUrdu") val reasoningUrdu: String?,
    @SerializedName("taskRemark") val taskRemark: String?,
    @SerializedName("taskRemarkUrdu") val taskRemarkUrdu: String?,
    @SerializedName("taskId") val taskId: Int,
    @SerializedName("clientShopTaskId") val clientShopTaskId: Int
) {

    /**
     * Any code other than "en", in any case, returns the Urdu text, even an empty or unknown one;
     * "EN" gives description, while "ur" or "fr" gives descriptionUrdu.
     */
    fun getDescription(languageType: String): String? {
        return if (languageType.equals("en", ignoreCase = true)) {
            description
        } else {
            descriptionUrdu
        }
    }

    /**
     * Uses the same "en" test as getDescription.
     */
    fun getReasoning(languageType: String): String? {
        return if (languageType.equals("en", ignoreCase = true)) {
            reasoning
        } else {
            reasoningUrdu
        }
    }

    /**
     * Same rule again: "en" gives taskRemark, anything else taskRemarkUrdu.
     */
    fun getRemark(languageType: String): String? {
        return if (languageType.equals("en", ignoreCase = true)) {
            taskRemark
        } else {
            taskRemarkUrdu
        }
    }
}
