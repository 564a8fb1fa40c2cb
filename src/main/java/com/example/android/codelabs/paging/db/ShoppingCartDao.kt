/*
 * Room DAO for the shopping_cart table, in which updates, deletes and quantity lookups match a row
 * by both its id and its categoryId. An insert whose primary key id already exists replaces that
 * row and returns the row id.
 */
package com.example.android.codelabs.paging.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.norlanex.retailerengagement.bo.ShoppingCartItem

@Dao
interface ShoppingCartDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(product: ShoppingCartItem): Long

    @Query("UPDATE shopping_cart SET orderQuantity = :quantity  WHERE id= :productId AND categoryId= :categoryId")
    fun updateShoppingCartProduct(quantity: Int, productId: Int, categoryId: Int)

    @Query("SELECT * FROM shopping_cart ORDER BY id DESC")
    fun getShoppingCartList(): List<ShoppingCartItem>

    @Query("DELETE FROM shopping_cart WHERE id= :productId AND categoryId= :categoryId")
    fun deleteCartItem(productId: Int, categoryId: Int)

    @Query("SELECT COUNT(*) FROM shopping_cart")
    fun getShoppingCartProductCount(): Int

    @Query("SELECT orderQuantity FROM shopping_cart WHERE id= :productId AND categoryId= :categoryId")
    fun getProductQuantityCount(productId: Int, categoryId: Int): Int

    /**
     * Counts rows, not quantities, for one client, so two products for that client give 2 whatever
     * their orderQuantity is.
     */
    @Query("SELECT COUNT(*) FROM shopping_cart WHERE clientId= :clientId")
    fun getClientWiseProductCount(clientId: Int): Int

    /**
     * Sums quantities across all rows, so two rows with orderQuantity 2 and 3 give 5, whereas
     * getShoppingCartProductCount gives 2.
     */
    @Query("SELECT SUM(orderQuantity) FROM shopping_cart")
    fun getShoppingCartItemCount(): Int

    @Query("DELETE FROM shopping_cart WHERE id= :productId AND categoryId= :categoryId")
    fun deleteShoppingCartProduct(productId: Int, categoryId: Int)

    @Query("DELETE FROM shopping_cart")
    fun clearCart()

    /**
     * DISTINCT may yield several clientIds, but the Int return type reads only the first row of
     * the result.
     */
    @Query("SELECT DISTINCT clientId FROM shopping_cart")
    fun getClientId(): Int
}
