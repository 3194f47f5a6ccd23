package com.bralatia.puppyperfect.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import com.bralatia.puppyperfect.model.ListItem

/**
 * Items are the same when their itemId() matches, and their contents when they are equal.
 */
class DiffCallback<T : ListItem> : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.itemId() == newItem.itemId()

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
