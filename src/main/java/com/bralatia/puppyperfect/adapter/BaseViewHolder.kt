/*
 * Plain view holder; the adapters look up child views in bind.
 */
package com.bralatia.puppyperfect.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
