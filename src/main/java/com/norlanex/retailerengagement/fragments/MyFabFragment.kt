package com.norlanex.retailerengagement.fragments

import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.allattentionhere.fabulousfilter.AAH_FabulousFragment
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.ui.MainActivity
import com.norlanex.retailerengagement.ui.PharmaProductScreen

/**
 * The product filter sheet that PharmaProductFragment's filter button opens. It lists the
 * companies, salts and distributors of the stored products, with the values in the host's
 * applied filters ticked. Each list is narrowed by the values applied in the other two groups
 * (PharmaProductFragment.onDynamicFilter) or, when those are empty, by the last search
 * (onUpdateFilters). Apply writes the ticked values into the host's applied-filters map (a key
 * only while it has values) and returns that map through AAH_FabulousFragment.Callbacks.
 */
class MyFabFragment : AAH_FabulousFragment() {

    companion object {
        // filter key in the result map, type name for PharmaProductFragment, list in the layout
        private val GROUPS = listOf(
            Triple("company", "COMPANY", R.id.filter_company),
            Triple("salt", "SALT", R.id.filter_salt),
            Triple("distributor", "DISTRIBUTOR", R.id.filter_distributor)
        )

        fun newInstance(): MyFabFragment {
            return MyFabFragment()
        }
    }

    // Ticked values per key while the sheet is open; the host's map changes only on Apply.
    private val ticked = ArrayMap<String, MutableList<String>>()
    private val checkBoxes = ArrayList<CheckBox>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.filter_sheet, container, false)
        val applied = appliedFilters()
        val products = productFragment()
        ticked.clear()
        checkBoxes.clear()
        for ((key, type, listId) in GROUPS) {
            val values = ArrayList(applied[key] ?: emptyList())
            ticked[key] = values
            val others = ArrayMap<String, List<String>>()
            for ((otherKey, otherValues) in applied) {
                if (otherKey != key && otherValues.isNotEmpty()) others[otherKey] = otherValues
            }
            val choices = LinkedHashSet<String>(values)
            if (products != null) {
                choices.addAll(if (others.isEmpty()) products.onUpdateFilters(type) else products.onDynamicFilter(others, type))
            }
            val list = view.findViewById<LinearLayout>(listId)
            for (choice in choices) {
                val box = CheckBox(requireContext())
                box.text = choice
                box.isChecked = choice in values
                box.setOnCheckedChangeListener { _, checked -> if (checked) values.add(choice) else values.remove(choice) }
                list.addView(box)
                checkBoxes.add(box)
            }
        }
        view.findViewById<View>(R.id.filter_clear).setOnClickListener {
            for (box in checkBoxes) box.isChecked = false
        }
        view.findViewById<View>(R.id.filter_apply).setOnClickListener { applyFilters() }
        return view
    }

    private fun applyFilters() {
        val applied = appliedFilters()
        for ((key, _, _) in GROUPS) {
            val values = ticked[key]!!
            if (values.isEmpty()) applied.remove(key) else applied[key] = ArrayList(values)
        }
        val preferences = UserPreferences.getPreferences()
        preferences.setCompanyApplied(context, applied.containsKey("company"))
        preferences.setSaltApplied(context, applied.containsKey("salt"))
        preferences.setDistributerApplied(context, applied.containsKey("distributor"))
        closeFilter(applied)
    }

    private fun appliedFilters(): ArrayMap<String, List<String>> = when (val host = activity) {
        is MainActivity -> host.applied_filters
        is PharmaProductScreen -> host.applied_filters
        else -> ArrayMap()
    }

    private fun productFragment(): PharmaProductFragment? = when (val host = activity) {
        is MainActivity -> host.productOrderFragment
        is PharmaProductScreen -> host.productOrderFragment
        else -> null
    }
}
