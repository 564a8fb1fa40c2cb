/*
 * Shows products in a three-column paged grid and drives the list through viewModel.filterTextAll,
 * a SQL condition string that the search box and the filter dialog rebuild. onCreateView creates
 * and initializes the view model before loadAllProducts observes its product LiveData, so pages
 * reach the adapter only after setup. onStart asks again for the product list for PHARMA users and
 * resets the filter from AppController. The raw search clause is saved in UserPreferences so
 * onUpdateFilters can later ask productDao for company, salt or distributor values that match the
 * current search.
 */
package com.norlanex.retailerengagement.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery

import com.norlanex.retailerengagement.Injection
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.adapter.ProductPagedAdapter
import com.norlanex.retailerengagement.database.DatabaseAssistance
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.ui.CartScreen
import com.norlanex.retailerengagement.utils.AlertDialogHelper
import com.norlanex.retailerengagement.utils.AppController
import com.norlanex.retailerengagement.utils.BadgeView
import com.norlanex.retailerengagement.viewmodel.ProductViewModel
import com.example.android.codelabs.paging.db.MessagesDatabase
import com.google.android.material.floatingactionbutton.FloatingActionButton

class PharmaProductFragment : ParentFragment() {
    lateinit var viewModel: ProductViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ProductPagedAdapter
    private lateinit var search: EditText
    private var badgeView: BadgeView? = null
    private var filter: BadgeView? = null
    lateinit var dialogFrag: MyFabFragment
    var fab2: FloatingActionButton? = null
    /**
     * Both values come from the MessagesDatabase singleton when the fragment object is built,
     * before any view exists; productDao is what onDynamicFilter and onUpdateFilters query.
     */
    val database = MessagesDatabase.getInstance()
    val productDao = MessagesDatabase.getInstance().productDao()

    /**
     * A member function, so callers need an instance already; it always returns a new fragment,
     * never null, despite the nullable type.
     */
    fun newInstance(): PharmaProductFragment? {
        return PharmaProductFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.pharma_product_screen, container, false)
        viewModel = ViewModelProviders.of(
            this,
            Injection.provideProductViewModelFactory()
        ).get(ProductViewModel::class.java)
        // Runs before loadAllProducts asks the view model for getProductLiveData further down.
        viewModel.initAllProducts()

        recyclerView = view.findViewById(com.norlanex.chemist.R.id.recyler_view)
        search = view.findViewById(R.id.search)

        recyclerView.layoutManager = GridLayoutManager(activity, 3)
        // The adapter needs the hosting activity; the !! throws NullPointerException if the
        // fragment has no activity at this point.
        adapter = activity?.let {
            ProductPagedAdapter(
                it
            )
        }!!
        recyclerView.adapter = adapter
        // Starting filter is an empty string; onStart replaces it with AppController's getAll()
        // value.
        viewModel.filterTextAll.value = ""

        fab2 = view.findViewById(R.id.fab2)

        AppController.getInstance().customizeTopBar(activity, View.GONE, View.GONE, View.GONE, "pharma_order")
        // The dialog is tied to fab2 before the click listener exists; a click shows it only while
        // an activity with a fragment manager is present.
        dialogFrag = MyFabFragment.newInstance()
        dialogFrag.setParentFab(fab2!!)
        fab2!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                activity?.supportFragmentManager?.let { dialogFrag.show(it, dialogFrag.tag) }


            }
        })
        // Needs the adapter assigned above, and setupSearch needs the search field already found.
        loadAllProducts(adapter)
        setupSearch()
        val cartIcon = view.findViewById<ImageView>(R.id.top_bar_cart)
        cartIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onCartClicked()
            }
        })
        // Both badges are created here, so updateBadgeView and onFilterResult must not run before
        // onCreateView or their !! calls throw.
        badgeView = BadgeView(activity, cartIcon)
        filter = BadgeView(activity, fab2)

        return view
    }

    override fun onStart() {
        super.onStart()
        // The check ignores case, so "pharma" or "Pharma" also triggers the request.
        if ((AppController.USER_TYPE).equals("PHARMA", ignoreCase = true)) {
            viewModel.requestProductList()
        }
        // Runs on every start, replacing any search or dialog filter set before the fragment was
        // stopped.
        viewModel.filterTextAll.value = AppController.getInstance().getAll()
    }

    override fun onResume() {
        super.onResume()
        // Reads the cart count again on each resume, so the badge reflects items changed
        // elsewhere, such as on CartScreen.
        updateBadgeView()
    }

    /**
     * Observes only while the fragment is attached to an activity.
     */
    private fun loadAllProducts(adapter: ProductPagedAdapter) {
        activity?.let {
            // The fragment's view is the lifecycle owner, so the observer is removed with the view.
            // Null lists are skipped.
            viewModel.getProductLiveData()?.observe(viewLifecycleOwner, Observer { list ->

                if (list != null) {
                    adapter.submitList(
                        list
                    )
                }
            })
        }
    }

    // Doubles single quotes so a value stays inside its SQL string literal
    private fun escapeQuotes(value: String?): String = value.toString().replace("'", "''")

    /**
     * Each edit builds a new condition; typing O'Neil gives text O''Neil and a clause with title
     * LIKE '%O''Neil%' and the same pattern for company, salt and distributor, limited to active =
     * 'Y' rows. An empty box gives LIKE '%%', which matches any non-null value.
     */
    fun setupSearch() {
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                val text = escapeQuotes(editable.toString())
                val s = " active = 'Y' " + " AND (title LIKE '%$text%'" + " OR company LIKE '%$text%'" + " OR  salt LIKE '%$text%'" + " OR  distributor LIKE '%$text%')"
                // The clause goes through getQuery before becoming the filter, while the raw
                // clause is what gets saved to preferences below.
                viewModel.filterTextAll
                    .setValue(AppController.getInstance().getQuery(s))
                // Marked as applied even when the text is cleared.
                UserPreferences.getPreferences().setSearchApplied(context, true)
                UserPreferences.getPreferences().setSearchQuery(context, s)
            }

            // Empty bodies are needed only to satisfy TextWatcher.
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
    }

    /**
     * Takes either the "swiped_down" marker, which is ignored, or an ArrayMap from category to
     * chosen values. A null result is also ignored, because Kotlin's toString on null yields
     * "null" without throwing; any other type makes the cast throw ClassCastException.
     */
    fun onFilterResult(result: Any?) {
        Log.d("k9res", "onResult: $result")
        if (!result.toString().equals("swiped_down", ignoreCase = true) && result != null) {
            val list: ArrayMap<String, List<String>> =
                result as ArrayMap<String, List<String>>
            var filterQuery = StringBuilder()
            if (!list.isEmpty()) {
                // Keys other than company, salt and distributor are skipped. Values have no
                // wildcards, so each LIKE matches a whole value. For {company:[A,B], salt:[C]} the
                // builder holds "OR company LIKE  'A' OR company LIKE  'B' OR salt LIKE  'C' ".
                for ((key, name) in list) {
                    //Adding each category into one where condition
                    Log.d("k9res", "entry.key: $key")
                    when (key) {
                        "company" -> {
                            if (name.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR company LIKE  '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }
                        "salt" -> {
                            if (name.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR salt LIKE  '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }
                        "distributor" -> {
                            if (name.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR distributor LIKE '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }

                    }
                }

                // Shows the number of categories, not values: 2 in the example above even though
                // three values were chosen.
                filter!!.setText("" + list.size.toString())

                filter!!.show()

                // substring(2) drops the leading "OR". If every list was empty the badge is still
                // shown but the filter stays as it was.
                if (filterQuery.isNotEmpty())
                    viewModel.filterTextAll
                        .setValue(AppController.getInstance().getProducts(filterQuery.toString().substring(2)))
            } else {
                // An empty map hides the badge and sets the filter to "%%".
                filter!!.hide()
                viewModel.filterTextAll.setValue("%%")
            }
        }
    }


    /**
     * Opens the cart only when the database reports at least one item; otherwise it shows an
     * empty-cart alert.
     */
    fun onCartClicked() {
        if (DatabaseAssistance.getShoppingCartProductCount() > 0) {
            val i = Intent(activity, CartScreen::class.java)
            startActivity(i)
        } else
            AlertDialogHelper.getDialogHelper().showAlert(
                activity,
                getString(R.string.alert_title),
                getString(R.string.empty_cart_text)
            )
    }

    /**
     * Queries the cart count on each call and shows it, or hides the badge at zero.
     */
    fun updateBadgeView() {
        val count = DatabaseAssistance.getShoppingCartProductCount()
        if (count > 0) {
            badgeView!!.setText("" + count.toString())
            badgeView!!.show()
        } else badgeView!!.hide()
    }

    /**
     * Builds the same OR clause as onFilterResult, then returns the values for one category from
     * productDao instead of updating the grid. type is compared case-sensitively, so "company"
     * matches nothing. Returns an empty list for the swipe marker, null, an empty map, no usable
     * values or an unknown type; name!! throws if a known key maps to null.
     */
    fun onDynamicFilter(result: Any?, type: String): List<String> {
        Log.d("k9res", "onResult: $result")
        if (!result.toString().equals("swiped_down", ignoreCase = true) && result != null) {
            val list: ArrayMap<String, List<String>?> =
                result as ArrayMap<String, List<String>?>
            var filterQuery = StringBuilder()
            if (!list.isEmpty()) {
                for ((key, name) in list) {
                    //Adding each category into one where condition
                    Log.d("k9res", "entry.key: $key")
                    when (key) {
                        "company" -> {
                            if (name!!.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR company LIKE  '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }
                        "salt" -> {
                            if (name!!.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR salt LIKE  '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }
                        "distributor" -> {
                            if (name!!.isNotEmpty()) {
                                for (i in name.indices) {
                                    filterQuery.append("OR distributor LIKE '" + escapeQuotes(name[i]) + "' ")
                                }
                            }
                        }

                    }
                }
                // The query runs on whatever thread calls this method, since productDao is called
                // directly.
                if (filterQuery.isNotEmpty()) {
                    if (type.equals("COMPANY")) {
                        return  productDao.loadBySearch(
                            SimpleSQLiteQuery(
                                AppController
                                    .getInstance()
                                    .getCompanies(filterQuery.toString().substring(2))
                            )
                        )
                    } else if (type.equals("SALT")) {
                        return productDao.loadBySearch(
                            SimpleSQLiteQuery(
                                AppController.getInstance()
                                    .getSalt(filterQuery.toString().substring(2))
                            )
                        )
                    } else if (type.equals("DISTRIBUTOR")) {
                        return productDao.loadBySearch(
                            SimpleSQLiteQuery(
                                AppController.getInstance()
                                    .getDistributor(filterQuery.toString().substring(2))
                            )
                        )
                    }
                }

            }
        }

        return emptyList()
    }

    /**
     * Uses the raw search clause that setupSearch stored, so the values offered match the last
     * text typed in the search box.
     */
    fun onUpdateFilters(type: String): List<String> {
        if (type.equals("COMPANY")) {
            return productDao.loadBySearch(
                SimpleSQLiteQuery(
                    AppController.getInstance()
                        .getCompanies(UserPreferences.getPreferences().getSearchQuery(context))
                )
            )
        } else if (type.equals("SALT")) {
            return productDao.loadBySearch(
                SimpleSQLiteQuery(
                    AppController.getInstance()
                        .getSalt(UserPreferences.getPreferences().getSearchQuery(context))
                )
            )
        } else if (type.equals("DISTRIBUTOR")) {
            return productDao.loadBySearch(
                SimpleSQLiteQuery(
                    AppController.getInstance()
                        .getDistributor(UserPreferences.getPreferences().getSearchQuery(context))
                )
            )
        }
        // Any type other than the three exact uppercase names ends here.
        return emptyList()
    }
}
