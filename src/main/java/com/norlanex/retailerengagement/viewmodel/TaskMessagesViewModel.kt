package com.norlanex.retailerengagement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.data.NetworkData
import com.norlanex.retailerengagement.model.MessageResult

class TaskMessagesViewModel(
    private val repository: NetworkData
) : ViewModel() {


    private val queryLiveData = MutableLiveData<String>()
    private val messageResult: LiveData<MessageResult> = Transformations.map(queryLiveData) {
        repository.search()
    }
    val messages: LiveData<List<TaskMessage>>? = Transformations.switchMap(messageResult) {
        it.data
    }

    val networkErrors: LiveData<String> = Transformations.switchMap(messageResult) {
        it.networkErrors
    }

    fun searchMessages(queryString: String) {
        queryLiveData.postValue(queryString)
    }

    /**
     * Requests more messages from the repository when the "MAX" type is given or when the
     * last item of the list has become visible.
     *
     * @param visibleItemCount Indicates how many items are currently visible (in the viewport)
     * @param lastVisible Indicates the position of the last visible item in the list
     * @param totalItemCount Indicates how many items are in the list
     * @param type Indicates the request type; "MAX" always requests more
     * @param messageId Indicates the message id passed on to the repository
     */

    fun listScrolled(
        visibleItemCount: Int, lastVisible: Int, totalItemCount: Int,
        type: String, messageId: Int
    ) {
        if (type == "MAX") {
            repository.requestMore(type, messageId)
        } else {
            if (lastVisible + 1 == totalItemCount) {
                repository.requestMore(type, messageId)
            }
        }
    }


    companion object {
        private const val VISIBLE_THRESHOLD = 1
    }
}
