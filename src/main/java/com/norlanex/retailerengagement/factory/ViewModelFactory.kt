/*
 * Builds TaskMessagesViewModel instances around one shared NetworkData repository, since the
 * default provider cannot pass constructor arguments.
 */
package com.norlanex.retailerengagement.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norlanex.retailerengagement.data.NetworkData
import com.norlanex.retailerengagement.viewmodel.TaskMessagesViewModel

class ViewModelFactory(private val repository: NetworkData) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(TaskMessagesViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The cast is unchecked; it holds because the check above admits only
        // TaskMessagesViewModel or its supertypes.
        return TaskMessagesViewModel(repository) as T
    }
}
