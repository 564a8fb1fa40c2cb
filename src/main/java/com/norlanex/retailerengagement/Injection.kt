package com.norlanex.retailerengagement

import androidx.lifecycle.ViewModelProvider
import com.norlanex.retailerengagement.data.NetworkData
import com.norlanex.retailerengagement.factory.ProductViewModelFactory
import com.norlanex.retailerengagement.factory.ViewModelFactory
import com.norlanex.retailerengagement.network.NetworkServices
import com.example.android.codelabs.paging.db.DataBaseLocalCache
import com.example.android.codelabs.paging.db.MessagesDatabase
import java.util.concurrent.Executors

/**
 * Class that handles object creation.
 */
object Injection {

    /**
     * One background thread for the database writes of every cache built here.
     */
    private val ioExecutor = Executors.newSingleThreadExecutor()

    /**
     * Creates an instance of [DataBaseLocalCache] based on the database DAOs.
     */
    private fun provideCache(): DataBaseLocalCache {
        // Every cache shares ioExecutor, so building caches for new screens starts no new threads.
        val database = MessagesDatabase.getInstance()
        return DataBaseLocalCache(database.messageDao(),database.productDao(), ioExecutor)
    }

    /**
     * Creates an instance of [NetworkData] based on the
     * [NetworkServices] and a [DataBaseLocalCache]
     */
    private fun provideNetworkData(): NetworkData {
        // A fresh cache is built on every call, so two repositories never share one cache
        // instance.
        return NetworkData(NetworkServices.create(), provideCache())
    }

    /**
     * Provides the [ViewModelProvider.Factory] that is then used to get a reference to
     * ViewModel objects.
     */
    fun provideViewModelFactory(): ViewModelProvider.Factory {
        // Each factory gets its own repository; view models from different factories share no
        // state.
        return ViewModelFactory(provideNetworkData())
    }

    /**
     * Provides the [ViewModelProvider.Factory] that is then used to get a reference to
     * ViewModel objects.
     */
    fun provideProductViewModelFactory(): ViewModelProvider.Factory {
        return ProductViewModelFactory(provideNetworkData())
    }
}
