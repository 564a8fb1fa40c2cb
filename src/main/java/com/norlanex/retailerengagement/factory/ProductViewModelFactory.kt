/*
 * Builds ProductViewModel instances around one shared NetworkData repository, which the default
 * provider cannot pass to a constructor.
 */
package com.norlanex.retailerengagement.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norlanex.retailerengagement.data.NetworkData
import com.norlanex.retailerengagement.viewmodel.ProductViewModel

class ProductViewModelFactory(private val repository: NetworkData) : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Requesting any other class throws, though a supertype such as ViewModel passes this
        // check.
        if (!modelClass.isAssignableFrom(ProductViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return ProductViewModel(repository) as T
    }
}
