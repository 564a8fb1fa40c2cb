package com.norlanex.retailerengagement.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norlanex.retailerengagement.bo.TaskMessage
import com.norlanex.retailerengagement.viewholder.MessageItemViewHolder

/**
 * Adapter for the list of task messages.
 */
class TaskMessageAdapter() :
    ListAdapter<TaskMessage, RecyclerView.ViewHolder>(MESSAGE_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MessageItemViewHolder.create(parent)
    }

    /**
     * Made public so code outside the adapter can read the message at a given position.
     */
    public override fun getItem(position: Int): TaskMessage {
        return super.getItem(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder comes from MessageItemViewHolder.create; a second view
        // type would throw ClassCastException here.
        val message = getItem(position)
          (holder as MessageItemViewHolder).bind(message,position)

    }


    companion object {
        private val MESSAGE_COMPARATOR = object : DiffUtil.ItemCallback<TaskMessage>() {
            // Rows match by id only; a message with the same id but new content is rebound, not
            // moved.
            override fun areItemsTheSame(oldItem: TaskMessage, newItem: TaskMessage): Boolean =
                oldItem.id == newItem.id

            /**
             * Note that in kotlin, == checking on data classes compares all contents, but in Java,
             * typically you'll implement Object#equals, and use it to compare object contents.
             */
            override fun areContentsTheSame(oldItem: TaskMessage, newItem: TaskMessage): Boolean =
                oldItem == newItem
        }
    }
}
