/*
 * Holds a message list and its network error text, each as LiveData.
 */
package com.norlanex.retailerengagement.model

import androidx.lifecycle.LiveData
import com.norlanex.retailerengagement.bo.TaskMessage

data class MessageResult(
    val data: LiveData<List<TaskMessage>>,
    val networkErrors: LiveData<String> //Error live data
)
