/*
 * Shows one message's shop task. onCreateView reads a serialized MessageDetail and the task and
 * message ids from the fragment arguments. onViewCreated then fills the description, shows or
 * hides the rejection reason, and gives the task's images to a ViewPager through
 * CustomPagerAdapter. The forward and back slider buttons go through onClick to forwardClick and
 * backClick, which move the pager one page. Arguments must be set before the view is created,
 * because the fields are read only there.
 */
package com.norlanex.retailerengagement.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.adapter.CustomPagerAdapter
import com.norlanex.retailerengagement.bo.MessageDetail
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.utils.AppController
import com.norlanex.retailerengagement.utils.CustomButton
import com.norlanex.retailerengagement.utils.CustomTextView
import com.google.firebase.analytics.FirebaseAnalytics

class MessageDetailsFragment : Fragment(), View.OnClickListener {
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    fun newInstance(): MessageDetailsFragment {
        return MessageDetailsFragment()
    }

    /**
     * Stays null when the fragment has no arguments; onViewCreated then leaves the texts and the
     * pager empty.
     */
    var messageDetails: MessageDetail? =null
    /**
     * -1 only while no arguments were read; if arguments exist but lack the key, getInt gives 0
     * instead.
     */
    var taskId: Int=-1
    var messageId: Int=-1
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.activity_message_details_fragment, container, false)
        if (arguments != null) {
            // "details" must be present and hold a MessageDetail, because the cast to a non-null
            // type throws otherwise.
            messageDetails = arguments!!.getSerializable("details") as MessageDetail
            taskId = arguments!!.getInt("taskId")
            messageId= arguments!!.getInt("messageId")

        }
        return view
    }
    fun forwardClick() {
        val currentIndex: Int = requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
        // The bound is the image count, or 0 when any link in the chain is null, so nothing moves
        // without images; with 3 images, page 0 gives 0 < 3 and moves to page 1.
        if (currentIndex < (messageDetails?.shopTask?.imageList?.size ?: 0)) {

            requireView().findViewById<ViewPager>(R.id.viewpager)
                .setCurrentItem(requireView().findViewById<ViewPager>(R.id.viewpager).currentItem + 1)
        }
    }

    fun backClick() {
        val currentIndex: Int = requireView().findViewById<ViewPager>(R.id.viewpager).currentItem
        // Stops at the first page: at index 0 nothing happens.
        if (currentIndex > 0) {

            requireView().findViewById<ViewPager>(R.id.viewpager)
                .setCurrentItem(requireView().findViewById<ViewPager>(R.id.viewpager).currentItem - 1)
        }
    }

    override fun onClick(view: View) {
        // Compares by identity with the buttons found in this fragment's own view, so clicks from
        // any other view are ignored.
        if (view === requireView().findViewById<CustomButton>(R.id.forward_slider)) {
            forwardClick()
        } else if (view === requireView().findViewById<CustomButton>(R.id.back_slider)) {
            backClick()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Hides the first top bar element completely (GONE) rather than leaving its space.
        AppController.getInstance().customizeTopBar(activity, View.GONE, View.INVISIBLE, View.INVISIBLE, "")
        view.findViewById<View>(R.id.forward_slider).setOnClickListener(this)
        view.findViewById<View>(R.id.back_slider).setOnClickListener(this)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        mFirebaseAnalytics!!.setCurrentScreen(activity!!, javaClass.simpleName, javaClass.simpleName)
        if (messageDetails!=null){
            // The description is chosen by the language stored in user preferences; shopTask must
            // be non-null here or the !! throws.
            requireView().findViewById<CustomTextView>(R.id.details_text).text= messageDetails!!.shopTask!!.getDescription(UserPreferences.getPreferences().getSelectedLanguage(context))
            // Only the exact string "REJECTED" shows the reason row; any other status, including
            // null, hides it.
            if (messageDetails!!.shopTask!!.status=="REJECTED"){
                requireView().findViewById<LinearLayout>(R.id.reason_lay).visibility= View.VISIBLE
                requireView().findViewById<CustomTextView>(R.id.reson_text).text= messageDetails!!.shopTask!!.reason
            }else{
                requireView().findViewById<LinearLayout>(R.id.reason_lay).visibility= View.GONE
            }

        }




        // Consumes the Back key only on its release (ACTION_UP); key-down and every other key
        // return false and pass on.
        view.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action === KeyEvent.ACTION_UP) {
                    true
                }else
                    false
            } else false
        }

        // The pager gets an adapter only when the image list exists; otherwise it stays without
        // pages.
        if (messageDetails?.shopTask?.imageList!=null){
            // The adapter also gets the task id, the client shop task id, the message id and the
            // "message" label along with the images.
            val myPagerAdapter =
                CustomPagerAdapter(
                    activity,
                    messageDetails!!.shopTask!!.imageList,
                    taskId, messageDetails!!.shopTask!!.clientShopTaskId,
                    messageId,"message"
                )
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = myPagerAdapter


        }
    }
}
