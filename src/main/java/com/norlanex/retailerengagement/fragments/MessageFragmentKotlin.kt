/*
 * Shows a list of task messages from a view model, fed through a paged list adapter, with a local
 * messages database queried for the id range. onCreateView must run first: it sets the view model
 * that onViewCreated then wires to the adapter, the scroll listener and the swipe refresh. Pulling
 * to refresh asks the view model with "MAX" and the highest stored id. Scrolling down asks with
 * "MIN" and the lowest. Both run on new plain threads. Clicking an item sends a details request
 * and keeps its id, which moveToDetailFragment later puts into the detail screen's arguments.
 */
package com.norlanex.retailerengagement.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlanex.retailerengagement.Injection
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.adapter.TaskMessageAdapter
import com.norlanex.retailerengagement.bo.MessageDetail
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.network.NetManger
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.ui.MessageDetailsFragment
import com.norlanex.retailerengagement.ui.OnItemClickListener
import com.norlanex.retailerengagement.ui.addOnItemClickListener
import com.norlanex.retailerengagement.utils.AppController
import com.norlanex.retailerengagement.viewmodel.TaskMessagesViewModel
import com.example.android.codelabs.paging.db.MessagesDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.android.synthetic.main.message_screen.*
import org.slf4j.LoggerFactory

class MessageFragmentKotlin : ParentFragment() {

    /**
     * This is a member function, so it needs an existing instance to call. It returns a new
     * fragment with no arguments.
     */
    fun newInstance(): MessageFragmentKotlin {
        return MessageFragmentKotlin()
    }

    internal var LOG = LoggerFactory.getLogger(MessageFragmentKotlin::class.java)

    /**
     * Stays -1 until a qualifying item is clicked, so moveToDetailFragment sends -1 as "messageId"
     * if no click has stored an id.
     */
    private var selectedMessageId = -1

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Used only for the minId and maxId queries, which run off the main thread in the scroll and
     * refresh handlers.
     */
    val database = MessagesDatabase.getInstance()

    lateinit var viewModel: TaskMessagesViewModel
    val adapter = TaskMessageAdapter()





    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Set here so that the lateinit field is ready before onViewCreated calls initAdapter and
        // updateMessageListFromInput.
        viewModel =
                ViewModelProviders.of(this, Injection.provideViewModelFactory())
                        .get(TaskMessagesViewModel::class.java)

        val rootView = inflater.inflate(R.layout.message_screen, container, false)
        AppController.getInstance().customizeTopBar(getActivity(), View.VISIBLE, View.VISIBLE, View.VISIBLE, "message")
        AppController.getInstance().loadSubHeaderPoints(activity)



        return rootView





    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is no longer attached.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        mFirebaseAnalytics!!.setCurrentScreen(activity!!, this.javaClass.getSimpleName(), this.javaClass.getSimpleName())



        setupScrollListener()
        initAdapter()
        updateMessageListFromInput()

        swipe_refresh.setOnRefreshListener {
            // maxId is read inside the new thread, not on the main thread. The three counts are
            // passed as zero for this request.
            Thread(Runnable { viewModel.listScrolled(0,0,0, "MAX", database.messageDao().maxId()) }).start()
            // The indicator is cleared at once, without waiting for the thread or the view model
            // to finish.
            if (swipe_refresh.isRefreshing()) {
                swipe_refresh.setRefreshing(false)
            }
        }

        // Resets the notification-clicked flag each time the view is created.
        UserPreferences.getPreferences().setNotificationClicked(activity, false)


    }

    /**
     * Only calls super, so nothing is saved and selectedMessageId goes back to -1 after the
     * fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun initAdapter() {
        recyler_view.adapter = adapter
        // If messages is null, no observer is attached and the list stays empty.
        viewModel.messages?.observe(viewLifecycleOwner, Observer<List<TaskMessage>>{
            // Taken now: the list may be applied after the user has left this tab.
            val list = recyler_view
            val context = requireActivity()
            adapter.submitList(it) {

            if (UserPreferences.getPreferences().isNewItemAdded(context)) {

                // Deferred to a later pass on the view, after the adapter has applied the new
                // list. The flag is cleared only once the scroll actually runs.
                list.post {
                    list.smoothScrollToPosition(0)
                    UserPreferences.getPreferences().setNewItemAdded(context, false)
                }
            }
            }

        })
        viewModel.networkErrors.observe(viewLifecycleOwner, Observer<String> {
            // Shows one long toast for each error string the view model emits.
            Toast.makeText(context, "\uD83D\uDE28 Wooops " + it, Toast.LENGTH_LONG).show()
        })

        // listen for click events
        recyler_view.addOnItemClickListener(object :OnItemClickListener {

            override fun onItemClicked(position: Int, view: View) {
                // Only items whose status is none of these six values open details. For example,
                // an item with status "SALE" ignores the click.
                if (adapter.getItem(position).status != "NEW_ORDER" && adapter.getItem(position).status != "UPDATE_ORDER" && adapter.getItem(position).status != "CANCEL_ORDER" && adapter.getItem(position).status != "REDEEM" && adapter.getItem(position).status != "MESSAGE" && adapter.getItem(position).status != "SALE") {
                    // Kept so that moveToDetailFragment can add it to the detail arguments.
                    selectedMessageId = adapter.getItem(position).id

                    NetManger.sendMessageDetailsRequest(activity, adapter.getItem(position).id, adapter.getItem(position).taskId)
                    LOG.debug("Action Clicked : Message Details Clicked")
                }
            }

        })

    }


    private fun setupScrollListener() {

        // The cast needs the layout to give recyler_view a LinearLayoutManager. A null or
        // different manager throws here.
        val layoutManager = recyler_view.layoutManager as LinearLayoutManager
        recyler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val totalItemCount = layoutManager.itemCount
                val visibleItemCount = layoutManager.childCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // Only downward scrolls trigger a request. Each such onScrolled event starts its
                // own thread, so one fling can start several.
                if (dy > 0) {
                    Log.d("Scroll down", "scroll down")
                    Thread(Runnable { viewModel.listScrolled(visibleItemCount, lastVisibleItem, totalItemCount, "MIN", database.messageDao().minId()) }).start()
                }
            }
        })
    }

    private fun updateMessageListFromInput() {

        // Starts with an empty query. The adapter is then cleared, so old items vanish until the
        // observer delivers the new list.
        viewModel!!.searchMessages("")
        adapter.submitList(null)

    }

    fun cancelRefreshing() {
        if (swipe_refresh!!.isRefreshing()) {
            swipe_refresh!!.setRefreshing(false)
        }
    }

    /**
     * Shows a toast only when show is true. When show is false, it does nothing.
     */
    private fun showEmptyList(show: Boolean) {
        if (show) {
            Toast.makeText(context, "No Result", Toast.LENGTH_LONG).show()
        }
    }


    fun moveToDetailFragment(messageDetail: MessageDetail, taskId: Int) {
        val arg = Bundle()
        arg.putSerializable("details", messageDetail)
        arg.putInt("taskId", taskId)
        arg.putInt("messageId", selectedMessageId)

        val messageDetailsFragment = MessageDetailsFragment()
        messageDetailsFragment.setArguments(arg)
        // fragmentManager!! throws if the fragment is detached. The detail screen replaces
        // whatever is in frameLayout and is put on the back stack, so Back returns to the list.
        val transaction = fragmentManager!!.beginTransaction()
                .replace(R.id.frameLayout, messageDetailsFragment, "message_detail")
                .addToBackStack(null)
        transaction.commit()
    }


    /**
     * Begins a transaction, applies func to it and commits. Because it is inline, the lambda is
     * not allocated as an object.
     */
    inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> Unit) {
        val fragmentTransaction = beginTransaction()
        fragmentTransaction.func()
        fragmentTransaction.commit()
    }


}
