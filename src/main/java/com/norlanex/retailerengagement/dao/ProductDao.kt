/*
 * Declares the Room queries on the product table: paged listings and searches, sorted distinct
 * value lists, caller-built raw queries, and a bulk insert that replaces rows with existing keys.
 */
package com.norlanex.retailerengagement.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import com.norlanex.retailerengagement.bo.Product

@Dao
interface ProductDao {
    /**
     * Only rows whose active flag is 'Y' are listed, sorted by title, as pages loaded on demand.
     */
    @Query("SELECT * FROM product WHERE active = 'Y' ORDER BY title ASC")
    fun getAllProducts(): DataSource.Factory<Int, Product>

    /**
     * A row matches if any one of the three terms matches, and unlike the other listings, inactive
     * rows are not excluded.
     */
    @Query("SELECT * FROM product WHERE company MATCH :company OR salt MATCH :salt OR distributor MATCH :distributor")
    fun loadProductsByFilters(company: String?, salt: String?, distributor: String?): DataSource.Factory<Int, Product>

    /**
     * Null and empty values are dropped, and DISTINCT keeps each active company once.
     */
    @Query("SELECT DISTINCT company FROM product WHERE company is not null AND company != '' AND active = 'Y' ORDER BY company ASC")
    fun getAllCompanies(): List<String>

    @Query("SELECT DISTINCT distributor FROM product WHERE distributor is not null AND distributor != '' AND active = 'Y' ORDER BY distributor ASC")
    fun getAllDistributors(): List<String>

    @Query("SELECT DISTINCT salt FROM product WHERE salt is not null AND salt != '' AND active = 'Y' ORDER BY salt ASC")
    fun getAllSalts(): List<String>

    @RawQuery(observedEntities = [Product::class])
    fun loadBySearch(query: SimpleSQLiteQuery): MutableList<String>

    @RawQuery(observedEntities = [Product::class])
    fun loadProductsBySearch(query: SimpleSQLiteQuery): DataSource.Factory<Int,Product>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(list: MutableList<Product>)

    /**
     * A null parameter makes every pattern NULL, so no rows match.
     */
    @Query("SELECT * FROM product WHERE active = 'Y' AND (title LIKE '%' || :parameter || '%' OR company LIKE '%' || :parameter || '%' OR salt LIKE '%' || :parameter || '%' OR distributor LIKE '%' || :parameter || '%') ORDER BY title ASC")
    fun loadFilteredProducts(parameter: String?): DataSource.Factory<Int, Product>
}
