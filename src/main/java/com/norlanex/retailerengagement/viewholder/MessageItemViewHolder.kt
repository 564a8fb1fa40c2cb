/*
 * Shows one TaskMessage in a RecyclerView row. create inflates the row layout, and init looks up
 * its child views once. bind then fills those views for one adapter position. A null item shows
 * loading placeholders. Otherwise showMessageData works out whether the date header shows, then
 * sets the date, the time, the localized texts, and a colour scheme and image chosen by the
 * message status. The header decision reads the previous item from the TaskMessageAdapter that
 * owns this holder, so the holder must be attached to an adapter of that type. The bound message
 * is kept in a field that the image tap handler and loadTaskImage read after binding.
 */
package com.norlanex.retailerengagement.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.norlanex.retailerengagement.R
import com.norlanex.retailerengagement.adapter.TaskMessageAdapter
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.preferances.UserPreferences
import com.norlanex.retailerengagement.utils.AlertDialogHelper
import com.norlanex.retailerengagement.utils.AppController
import com.norlanex.retailerengagement.utils.AppPicasso
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import jp.wasabeef.picasso.transformations.MaskTransformation
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class MessageItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Kept so later code can reach the row's context for resources, preferences and image loading.
     */
    val myView=view

   private val taskRemark: TextView
   private val description: TextView
   private val scheduleDate: TextView
   private val dateLay: RelativeLayout
   private val scheduleTime: TextView
   private val reasoning: TextView
   private val messageBackground:LinearLayout
   private val profileImage:ImageView
    private var sideBar:ImageView

   /**
    * Set by showMessageData on each non-null bind, and read later by loadTaskImage and the image
    * tap handler. Binding a null item leaves the last message in place.
    */
   private var message:TaskMessage?=null
   /**
    * Each view is looked up once here and reused on every later bind of this recycled row.
    */
   init {
       taskRemark = view.findViewById(R.id.taskRemark)
       description = view.findViewById(R.id.task_description)
       scheduleDate = view.findViewById(R.id.date_text)
       dateLay = view.findViewById(R.id.date_lay)
       scheduleTime = view.findViewById(R.id.timer_text)
       reasoning = view.findViewById(R.id.task_reason)
       messageBackground=view.findViewById(R.id.message_bg)
       profileImage=view.findViewById(R.id.message_image)
       sideBar=view.findViewById(R.id.side_bar)

        view.setOnClickListener {

        }

   }
    /**
     * position must be the adapter position of taskMessage, because showMessageData reads the item
     * at position - 1 to decide on the date header. The null branch sets only the texts. The
     * header, colours, image and tap handler keep whatever the previous binding set.
     */
    fun bind(taskMessage: TaskMessage?, position:Int){
        if (taskMessage == null) {
            val resources = itemView.resources

            taskRemark.text = resources.getString(R.string.loading)
            description.text = resources.getString(R.string.unknown)
            scheduleDate.text = resources.getString(R.string.unknown)
            scheduleTime.text = resources.getString(R.string.unknown)
            reasoning.text = resources.getString(R.string.unknown)

        } else {
            showMessageData(taskMessage,position)
        }
    }

     /**
      * Expects input in the form yyyy-MM-dd kk:mm:ss, where kk is an hour from 1 to 24. Returns an
      * English label with the weekday, day, short month and year, and that label is also the value
      * passed to the same-day check. Input that does not match makes parse throw ParseException.
      */
     fun formatDateString(dateString: String) : String {
       val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)

        var date = format.parse(dateString)


        val formatDate = SimpleDateFormat("EEEE dd MMM, yyyy", Locale.ENGLISH)

        return   formatDate.format(date)!!
    }

     /**
      * Reads input in the same form as formatDateString and keeps only a 12-hour clock with AM or
      * PM. For example, a time part of 13:05:00 becomes "1:05 PM".
      */
     fun formatTimeString(timeString: String) : String {


        val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)
         var date = format.parse(timeString)
         val formatDate = SimpleDateFormat("h:mm a", Locale.ENGLISH)


         return   formatDate.format(date)!!

    }
    /**
     * The date header compares this row's day with the day of the row above it.
     */
    private fun showMessageData(message: TaskMessage,position: Int) {
          // Stored first, so the tap handler and loadTaskImage see this item and not the one the
          // view showed before.
          this.message = message

        // The date header is shown only where the day differs from the row above
        if(position==0){
            // Row 0 always shows a header.
            scheduleDate.text = formatDateString(message.scheduleDateTime)

            // Both VISIBLE and GONE are set on every non-null bind because the view is recycled. A
            // row that was last bound with its header hidden would otherwise keep the header
            // hidden.
            dateLay.visibility=View.VISIBLE
        }
       else      if (AppController.isSameDay(formatDateString((bindingAdapter as TaskMessageAdapter).getItem(position - 1).scheduleDateTime), formatDateString(message.scheduleDateTime))) {
            // Same day as the row above, so this row shares its header.
            dateLay.visibility=View.GONE
        } else {

            dateLay.visibility=View.VISIBLE
            scheduleDate.text = formatDateString(message.scheduleDateTime)
        }

        // The time is shown on every row, even when the date header is hidden.
        scheduleTime.text = formatTimeString(message.scheduleDateTime)
        // Description, remark and reasoning use the language selected in UserPreferences, which is
        // read again on each bind.
        description.text = message.getDescription(UserPreferences.getPreferences().getSelectedLanguage(myView.context))
        taskRemark.text = message.getRemark(UserPreferences.getPreferences().getSelectedLanguage(myView.context))


        // The listener is replaced on each bind.
        profileImage.setOnClickListener {
            // This reads this.message when tapped, so it opens the image of the item currently
            // bound, under the same key as loadTaskImage. No dialog appears if the file is absent.
            val imageFile = AppController.getInstance().loadImageFromStorage("3_" + this.message!!.taskId + "_" + (if (this.message!!.clientShopTaskId > 0) this.message!!.clientShopTaskId else this.message!!.id))
            if (imageFile != null && imageFile.exists()) {
                AlertDialogHelper.getDialogHelper().showMessageImageFromStorageAlert(myView.context, imageFile)

            }
        }

        // Status is matched by exact string. For a value outside the listed ones, the background,
        // side bar, reasoning and image are left as the row's previous binding set them.
        if(message.status.equals("ACCEPTED")){
            // ACCEPTED, PENDING and REJECTED all show the stored task photo from loadTaskImage.
            // They differ only in colour: green, orange and red.
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.green_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.green_alert)
            reasoning.visibility=View.GONE
            loadTaskImage()

        }

       else if(message.status.equals("PENDING")){
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.orange_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.orange_alert)
            reasoning.visibility=View.GONE
            loadTaskImage()

        }

       else if(message.status.equals("REJECTED")){
            // Reasoning is shown only when present.
            if(this.message!!.reasoning!=null){
                reasoning.visibility=View.VISIBLE

                reasoning.text=this.message!!.getReasoning(UserPreferences.getPreferences().getSelectedLanguage(myView.context))
            }else reasoning.visibility=View.GONE


            // REJECTED shares its red scheme with SALE.
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.red_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.red_alert)
            loadTaskImage()

        }

        else if(message.status.equals("NEW_ORDER")
            ||  message.status.equals("UPDATE_ORDER")
            ||  message.status.equals("CANCEL_ORDER")
            ){
            // The three order statuses share a grey scheme and show a fixed order drawable instead
            // of a stored photo. picture_preview is used if that drawable fails to load.
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.grey_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.grey_alert)
            reasoning.visibility=View.GONE
            AppPicasso.getInstance(myView.context).load(R.drawable.order_message).error(R.drawable.picture_preview).into(profileImage)
        }
        else  if(message.status.equals("SALE")){
            // SALE and MESSAGE use the same null rule for reasoning as REJECTED, but they show
            // fixed drawables rather than a stored photo.
            if(this.message!!.reasoning!=null){
                reasoning.visibility=View.VISIBLE
                reasoning.text=this.message!!.getReasoning(UserPreferences.getPreferences().getSelectedLanguage(myView.context))
            }else reasoning.visibility=View.GONE


            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.red_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.red_alert)
            AppPicasso.getInstance(myView.context).load(R.drawable.sale_image).error(R.drawable.picture_preview).into(profileImage)
        }

       else  if(message.status.equals("MESSAGE")){
            if(this.message!!.reasoning!=null){
                reasoning.visibility=View.VISIBLE
                reasoning.text=this.message!!.getReasoning(UserPreferences.getPreferences().getSelectedLanguage(myView.context))
            }else reasoning.visibility=View.GONE


            // MESSAGE and REDEEM share the blue scheme.
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.blue_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.blue_alert)
            AppPicasso.getInstance(myView.context).load(R.drawable.message_image).error(R.drawable.picture_preview).into(profileImage)
        }

        else  if(message.status.equals("REDEEM")){
            messageBackground.background= AppController.getDrawableImageFromResources(myView.context,R.drawable.blue_message_box)
            sideBar.background=AppController.getDrawableImageFromResources(myView.context,R.drawable.blue_alert)
            // REDEEM never shows reasoning.
            reasoning.visibility=View.GONE
            AppPicasso.getInstance(myView.context).load(R.drawable.redeem_message).error(R.drawable.picture_preview).into(profileImage)
        }

    }

/**
 * Loads the task photo saved under the key 3_<taskId>_<last>, where last is clientShopTaskId when
 * it is positive and the message id otherwise. For example, taskId 7, clientShopTaskId 0 and id 12
 * give 3_7_12. Requires message to be set, so it runs only after showMessageData has stored the
 * item.
 */
private fun loadTaskImage() {
    val imageFile: File =if(message!!.clientShopTaskId>0){
        AppController.getInstance().loadImageFromStorage("3_"+message!!.taskId+"_"+message!!.clientShopTaskId)
    }
    else{
        AppController.getInstance().loadImageFromStorage("3_"+message!!.taskId+"_"+message!!.id)
    }
    // When the file is present, the photo is cut to the shape of round_bg and given rounded
    // corners with radius 15 and margin 0. Both branches skip Picasso's memory and network caches,
    // so a file saved again under the same key is read from storage again.
    if (imageFile != null && imageFile.exists()){
        val maskTransformation = MaskTransformation(myView.context, R.drawable.round_bg)
        AppPicasso.getInstance(myView.context).load(imageFile).transform(maskTransformation).transform(RoundedCornersTransformation(15, 0)).error(R.drawable.picture_preview).memoryPolicy(
            MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage)

    }else{
        // Without a stored file the placeholder is shown. This also replaces any photo left in the
        // recycled view.
        AppPicasso.getInstance(myView.context).load(R.drawable.picture_preview).error(R.drawable.picture_preview).memoryPolicy(
            MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImage)
    }

}
    companion object {
        /**
         * Inflates message_item with the parent for layout parameters but without attaching it,
         * because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): MessageItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.message_item, parent, false)
            return MessageItemViewHolder(view)
        }
    }

}
