/*
 * Binds a home tile's title and icon into the view_home_item layout.
 */
package com.bralatia.puppyperfect.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bralatia.puppyperfect.R
import com.bralatia.puppyperfect.model.HomeItem

class HomeAdapter : BaseListAdapter<HomeItem>() {

    override fun itemViewId(): Int = R.layout.view_home_item

    override fun bind(itemView: View, data: HomeItem?) {
        itemView.findViewById<TextView>(R.id.tvTitle).text = data?.title
        // A null item falls back to the circle drawable for its icon.
        itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(data?.icon ?: R.drawable.circle)
    }
}
