/*
 * Pairs observable product data with observable network error messages.
 */
package com.norlanex.retailerengagement.model

import androidx.lifecycle.LiveData
import com.norlanex.retailerengagement.bo.Product

data class ProductResult (val data: LiveData<List<Product>>,
val networkErrors: LiveData<String>
)
