/*
 * Maps one cart line both to a Room row in shopping_cart and to JSON through Gson key names.
 */
package com.norlanex.retailerengagement.bo

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * The id is not generated, so callers must supply it; only orderQuantity can change after
 * creation.
 */
@Entity(tableName = "shopping_cart")
data class ShoppingCartItem(
    @PrimaryKey(autoGenerate = false)
    @SerializedName("id")
    val id: Int,
    @SerializedName("clientId")
    val clientId: Int?,
    @SerializedName("categoryId")
    val categoryId: Int?,
    @SerializedName("productName")
    val productName: String?,
    @SerializedName("orderQuantity")
    var orderQuantity: Int?,
    @SerializedName("imageUrl")
    val imageUrl: String?,
    @SerializedName("price")
    val price: Float?,
    @SerializedName("absolutePath")
    val absolutePath: String?
)
