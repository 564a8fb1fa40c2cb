/*
 * Describes a product that Room keeps in the product table, keyed by id, and that Gson maps under
 * the same field names; being Serializable, it can be written with Java serialization.
 */
package com.norlanex.retailerengagement.bo

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * orderQuantity is the only var and the only non-null field besides id, so it can change in place;
 * because data class equality covers every constructor field, two copies that differ only in
 * quantity are not equal.
 */
@Entity(tableName = "product")
data class Product(
      @SerializedName("id") @PrimaryKey val id: Int,
      @SerializedName("title") val title: String?,
      @SerializedName("price") val price: Float?,
      @SerializedName("imageUrl") val imageUrl: String?,
      @SerializedName("categoryId") val categoryId: Int?,
      @SerializedName("categoryName") val categoryName: String?,
      @SerializedName("company") val company: String?,
      @SerializedName("salt") val salt: String?,
      @SerializedName("orderQuantity") var orderQuantity: Int,
      @SerializedName("isOos") val isOos: String?,
      @SerializedName("isPromotion") val isPromotion: String?,
      @SerializedName("distributor") val distributor: String?,
      @SerializedName("oldPrice") val oldPrice: Float?,
      @SerializedName("discountPercent") val discountPercent: Int?,
      @SerializedName("absolutePath") val absolutePath: String?,
      @SerializedName("active") val active: String?): Serializable
