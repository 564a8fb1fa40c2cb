package com.norlanex.retailerengagement.data

import androidx.lifecycle.MutableLiveData
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.model.MessageResult
import com.norlanex.retailerengagement.network.NetworkServices
import com.norlanex.retailerengagement.network.getMessagesService
import com.norlanex.retailerengagement.network.getProductsService
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.utils.AppController
import com.example.android.codelabs.paging.db.DataBaseLocalCache

/**
 * Repository class that works with local and remote data sources.
 */
class NetworkData(
        private val service: NetworkServices,
        internal val cache: DataBaseLocalCache
) {
    /**
     * Read once at construction and sent with every request.
     */
    private val myMobile = UserPreferences.getPreferences().getSelectedPhone(AppController.getInstance())
    private val networkErrors = MutableLiveData<String>()
    /**
     * Example: app version "3.0" is sent as "3.0_1.2".
     */
    private val version = AppController.getAppVersion() + "_1.2"
    @Volatile
    internal var isRequestInProgress = false
    internal var lastRequestedPage = 1
    private var id: Int = 0
    /**
     * Read once, so a stored date changed later is not seen by this instance.
     */
    private val date = UserPreferences.getPreferences().getUpdateDate(AppController.getInstance())

    /**
     * Starts fetching messages newer than the highest cached id (or the first messages when the
     * cache is empty) and returns the cached messages together with the network errors.
     */
    fun search(): MessageResult {
        lastRequestedPage = 1
        // Runs on a background thread because Room rejects database access on the main thread by
        // default.
        Thread(Runnable {
            id = cache.getMaxId()
            if (id > 0) {
                requestAndSaveData("MAX", id)
            } else {
                // -1 is sent as the id when no cached message has an id above 0.
                requestAndSaveData("MIN", -1)
            }
        }).start()
        // Returned at once; fetched messages reach the caller through this cached data, not
        // through a return value.
        val data = cache.getMessages()
        return MessageResult(data, networkErrors)
    }

    /**
     * Fetches more messages of the given type relative to the given message id.
     * */
    fun requestMore(type: String, messageId: Int) {
        requestAndSaveData(type, messageId)
    }

    /**
     * Retrieves messages from the server and stores them in the local cache.
     *
     * Does nothing while another request is in progress.
     */
    private fun requestAndSaveData(type: String, messageId: Int) {
        // Message and product fetches share this one flag, so they never overlap, and a call made
        // while one is running is dropped, not queued. search() calls this from its own thread.
        synchronized(this) {
            if (isRequestInProgress) return
            isRequestInProgress = true
        }

        getMessagesService(service, type, messageId, myMobile, version,
                { data ->
                    cache.insertMessages(data) {
                        // The flag is cleared only after the insert finishes, so the next request
                        // sees the saved messages.
                        lastRequestedPage++
                        isRequestInProgress = false
                    }
                },
                { error ->
                    networkErrors.postValue(AppController.getInstance().getString(R.string.failed_to_connect))
                    // Also cleared on failure; otherwise every later request would be skipped.
                    isRequestInProgress = false
                })
    }

    /**
     * Retrieves products updated since the stored update date from the server and stores them in
     * the local cache.
     *
     * Does nothing while another request is in progress.
     */
    fun requestProductData() {
        synchronized(this) {
            if (isRequestInProgress) return
            isRequestInProgress = true
        }
        getProductsService(service, myMobile, version, date,
                { data ->
                    cache.insertProducts(data) {
                        isRequestInProgress = false
                    }
                },

                { error ->
                    networkErrors.postValue(AppController.getInstance().getString(R.string.failed_to_connect))
                    isRequestInProgress = false
                })
    }

    companion object {
        private const val NETWORK_PAGE_SIZE = 20

    }


}
