/*
 * Supplies DiffCallback as the diff callback for ListItem adapters.
 */
package com.bralatia.puppyperfect.adapter

import com.bralatia.puppyperfect.model.ListItem

abstract class BaseListAdapter<T: ListItem> :
    BaseAdapter<T>(diffCallback = DiffCallback())
