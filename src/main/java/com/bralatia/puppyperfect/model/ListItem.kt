/*
 * Gives every list item a string id for the shared adapters.
 */
package com.bralatia.puppyperfect.model

interface ListItem {
    fun itemId(): String
}
