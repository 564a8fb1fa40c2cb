/*
 * Exposes the product catalogue as a paged list that is rebuilt whenever filterTextAll changes,
 * along with plain lists of companies, salts and distributors read directly from ProductDao.
 * initAllProducts must run before getProductLiveData, which otherwise returns null, and a new
 * filter takes effect once filterTextAll is given a new value. requestProductList only asks the
 * repository to fetch data, and nothing comes back through this class.
 */
package com.norlanex.retailerengagement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import androidx.sqlite.db.SimpleSQLiteQuery

import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.dao.ProductDao
import com.norlanex.retailerengagement.data.NetworkData
import com.example.android.codelabs.paging.db.MessagesDatabase

class ProductViewModel(private val repository: NetworkData) : ViewModel() {

    val productDao: ProductDao = MessagesDatabase.getInstance().productDao()

    var filterTextAll = MutableLiveData<String>()
    var productList: LiveData<PagedList<Product>>? = null

    fun initAllProducts() {
        // Each page holds 10 products, and both branches below share this config.
        val config = PagedList.Config.Builder().setPageSize(10).build()
        // An empty or "%%" filter shows all products, anything else is run as a search query
        productList = Transformations.switchMap(filterTextAll) {
            // The filter string becomes the entire SQL text of SimpleSQLiteQuery, so the value
            // must be a full statement rather than search words.
            if (it != null && it != "" && it != "%%") {
                LivePagedListBuilder(
                    productDao.loadProductsBySearch(SimpleSQLiteQuery(it)),
                    config
                ).build()
            } else {
                // switchMap drops the previous paged list, and observers receive the new one built
                // for this filter value.
                LivePagedListBuilder(productDao.getAllProducts(), config).build() }
        }
    }

    fun getProductLiveData(): LiveData<PagedList<Product>>? = productList

    fun requestProductList() {
        repository.requestProductData()
    }

    fun getCompanies(): ArrayList<String> {
        val companies = productDao.getAllCompanies()
        // The DAO's result is cast rather than copied, so the caller receives the DAO's own list
        // object.
        return companies as ArrayList<String>
    }

    fun getSalts(): ArrayList<String> {
        val salts = productDao.getAllSalts()
        return salts as ArrayList<String>

    }

    fun getDistributors(): ArrayList<String> {
        val distributors = productDao.getAllDistributors()
        return distributors as ArrayList<String>
    }
}
