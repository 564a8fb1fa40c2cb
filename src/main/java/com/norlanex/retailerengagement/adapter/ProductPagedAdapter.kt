/*
 * Shows paged Product items in a RecyclerView: each row is inflated from product_order_item and
 * filled by ProductViewHolder, while PRODUCT_COMPARATOR lets the paging library diff successive
 * lists first by id and then by full equality.
 */
package com.norlanex.retailerengagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.bo.Product
import com.norlanex.retailerengagement.viewholder.ProductViewHolder

class ProductPagedAdapter(
        val context:Context
) : PagedListAdapter<Product, ProductViewHolder>(PRODUCT_COMPARATOR) {

    override fun onBindViewHolder(holderProduct: ProductViewHolder, position: Int) {

        // getItem can return null for a position whose page is not loaded yet, and then setDetails
        // is skipped, so the holder keeps whatever it last showed.
        getItem(position)?.let { product->
            holderProduct.setDetails(product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The constructor's context inflates the row, and attachToRoot is false because
        // RecyclerView adds the view to parent itself.
        return ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.product_order_item, parent, false),context )
    }

    companion object {
        private val PRODUCT_COMPARATOR = object : DiffUtil.ItemCallback<Product>() {
            // Two items with the same id are treated as the same row, so a change in another
            // field, such as orderQuantity, shows as an update rather than a removal plus an
            // insertion.
            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean =
                    oldItem.id == newItem.id

            /**
             * Note that in kotlin, == checking on data classes compares all contents, but in Java,
             * typically you'll implement Object#equals, and use it to compare object contents.
             */
            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean =
                    oldItem == newItem
        }
    }
}
