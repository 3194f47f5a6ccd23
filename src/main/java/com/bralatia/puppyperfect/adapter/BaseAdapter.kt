/*
 * Generic RecyclerView ListAdapter that subclasses specialise by supplying a layout id and a bind
 * function. Click and long-click listeners are attached when a view holder is created, so a
 * callback assigned after holders exist never reaches them. Each listener looks up its item
 * through getItem when it fires, so it reports the item that is at that position at that moment.
 */
package com.bralatia.puppyperfect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<T>(
    diffCallback: DiffUtil.ItemCallback<T>
) : ListAdapter<T, BaseViewHolder>(diffCallback) {

    var onItemClickCallback: ((T) -> Unit)? = null
    var onItemLongClickCallback: ((T) -> Boolean)? = null

    abstract fun itemViewId(): Int
    abstract fun bind(itemView: View, data: T?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(itemViewId(), parent, false)
        val holder = BaseViewHolder(view)
        onItemClickCallback?.let { callback ->
            holder.itemView.setOnClickListener {
                // The position is read at click time, not at bind time, so it follows items that
                // have moved. A row being removed has no position and ignores the click.
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) callback(getItem(position))
            }
        }
        onItemLongClickCallback?.let { callback ->
            holder.itemView.setOnLongClickListener {
                val position = holder.adapterPosition
                // A removed row returns false, so the long press is not consumed. Otherwise the
                // callback's result decides.
                position != RecyclerView.NO_POSITION && callback(getItem(position))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bind(holder.itemView, getItem(position))
    }
}
