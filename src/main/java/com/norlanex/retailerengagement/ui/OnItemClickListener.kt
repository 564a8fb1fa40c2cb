/*
 * Receives taps from addOnItemClickListener: the holder's adapter position and the tapped view.
 */
package com.norlanex.retailerengagement.ui

import android.view.View

interface OnItemClickListener {
    fun onItemClicked(position: Int, view: View)
}
