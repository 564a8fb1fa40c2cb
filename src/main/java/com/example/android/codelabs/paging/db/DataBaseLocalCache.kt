/*
 * Wraps the task message and product DAOs so that writes run on a supplied executor while reads go
 * straight to the DAOs. Each insert copies the given list into a new ArrayList, passes it to the
 * DAO, then runs the caller's callback on the executor thread rather than on the caller's thread.
 * The id and count getters run synchronously on whichever thread calls them.
 */
package com.example.android.codelabs.paging.db

import android.util.Log

import androidx.lifecycle.LiveData

import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.dao.ProductDao
import com.norlanex.retailerengagement.dao.TaskMessageDao

import java.util.concurrent.Executor

class DataBaseLocalCache(
    private val taskMessageDao: TaskMessageDao, private val productDao: ProductDao,
    private val ioExecutor: Executor
) {
    /**
     * Insert a list of messages in the database, on a background thread.
     */
    fun insertMessages(messages: List<TaskMessage>, insertFinished: () -> Unit) {
        ioExecutor.execute {
            Log.d("taskMessageLocalCache", "inserting ${messages.size} messages")
            taskMessageDao.insert(ArrayList(messages))
            // The callback runs only after the insert call returns and stays on the executor
            // thread, so a caller that updates views must switch threads itself.
            insertFinished()
        }
    }

    fun insertProducts(productList: List<Product>, insertFinished: () -> Unit) {
        ioExecutor.execute {
            productDao.insertProducts(ArrayList(productList))
            insertFinished()
        }
    }

    /**
     * Request a LiveData<List<TaskMessage>> of the cached messages from the Dao.
     */
    fun getMessages(): LiveData<List<TaskMessage>> {
        return taskMessageDao.messageById()
    }

    /**
     * This getter and the two below it block the calling thread until the DAO query returns.
     */
    fun getMinId(): Int {
        return taskMessageDao.minId()
    }

    fun getMaxId(): Int {
        return taskMessageDao.maxId()
    }

    fun getTotalItemCount(): Int {
        return taskMessageDao.getTotalCount()
    }


}
