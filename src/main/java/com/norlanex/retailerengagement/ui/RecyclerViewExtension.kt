/*
 * Adds item clicks to a RecyclerView. It sets a click listener on each child view when it attaches
 * to the window and clears it when it detaches, so a view that has left the list holds no
 * listener.
 */
package com.norlanex.retailerengagement.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
    this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
            view?.setOnClickListener(null)
        }

        override fun onChildViewAttachedToWindow(view: View) {
            view.setOnClickListener {
                val holder = getChildViewHolder(view)
                // adapterPosition can be RecyclerView.NO_POSITION (-1) when the item was removed
                // but layout has not run yet, so the callback may receive -1.
                onClickListener.onItemClicked(holder.adapterPosition, view)
            }
        }
    })
}
