/*
 * Raw tile titles and the tile model. The title doubles as the ListItem id, so two tiles with
 * equal titles share an id.
 */
package com.bralatia.puppyperfect.model

const val ITEM_LESSON = "LESSONS"
const val ITEM_COMMAND = "COMMON COMMANDS"
const val ITEM_CLICKER = "CLICKER"
const val ITEM_SOCIALIZATION = "SOCIALIZATION PLANNER"
const val ITEM_NOTE = "NOTE TAKING TOOL"
const val ITEM_ROUTINE = "ROUTINE PLANNER"
const val ITEM_RESOURCE = "EQUIPMENT, BOOKS, OFFER"

data class HomeItem(
    val title: String,
    val icon: Int,
    val activityClass: Class<*>? = null
) : ListItem {
    override fun itemId(): String = title
}
