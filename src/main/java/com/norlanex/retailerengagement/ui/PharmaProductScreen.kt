/*
 * Hosts PharmaProductFragment in frameLayout and passes filter sheet callbacks to it. onCreate
 * sets the layout and loads the fragment. onResult, filterData and updateBadgeView each look up
 * the current fragment through productOrderFragment, and do nothing or return null when the
 * container is empty. The animation callbacks only write to the log.
 */
package com.norlanex.retailerengagement.ui

import android.os.Bundle
import android.util.ArrayMap
import android.util.Log
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.fragments.PharmaProductFragment
import com.norlanex.retailerengagement.viewmodel.ProductViewModel

class PharmaProductScreen :ParentActivity() ,
    AAH_FabulousFragment.Callbacks, AAH_FabulousFragment.AnimationListener  {

    val applied_filters: ArrayMap<String, List<String>> = ArrayMap<String,List<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pharma)
        loadProductFragment()
    }
    fun loadProductFragment() {
        val fragment = PharmaProductFragment()
        // The fragment gets an empty argument bundle.
        val args = Bundle()
        fragment.arguments = args
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in frameLayout, so calling this again installs a
        // fresh instance tagged "order".
        transaction.replace(R.id.frameLayout, fragment, "order")
        // Not added to the back stack: Back closes the activity instead of emptying the container.
        transaction.commit()
    }


    override fun onResult(result: Any?) {
        // Passes the filter sheet's result on unchanged; it is dropped when no fragment is in the
        // container.
        if (productOrderFragment != null) productOrderFragment?.onFilterResult(result)
    }

    override fun onOpenAnimationStart() {
        Log.d("aah_animation", "onOpenAnimationStart: ")
    }

    override fun onOpenAnimationEnd() {
        Log.d("aah_animation", "onOpenAnimationEnd: ")
    }

    override fun onCloseAnimationStart() {
        Log.d("aah_animation", "onCloseAnimationStart: ")
    }

    override fun onCloseAnimationEnd() {
        Log.d("aah_animation", "onCloseAnimationEnd: ")
    }

    /**
     * Looked up again on each access rather than cached, so it follows whatever fragment the
     * container holds; the nullable cast gives null when the container is empty.
     */
    val productOrderFragment: PharmaProductFragment?
        get() = supportFragmentManager.findFragmentById(R.id.frameLayout) as PharmaProductFragment?

    fun filterData(): ProductViewModel? {
        // Returns null when either the fragment or its viewModel is missing.
        return if (productOrderFragment?.viewModel == null) null else productOrderFragment!!.viewModel
    }

     fun updateBadgeView() {
        if (productOrderFragment != null) {
            productOrderFragment?.updateBadgeView()
        }
    }


}
