/*
 * Holds the fixed list of home-screen tiles for HomeActivity and publishes it through LiveData.
 * The list is built once in init and never changed afterwards, so the observer in HomeActivity
 * receives it once per ViewModel instance. Titles go through toSentenceCase before publishing, so
 * any code that matches on a title must convert the constant the same way.
 */
package com.bralatia.puppyperfect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralatia.puppyperfect.activity.CommandActivity
import com.bralatia.puppyperfect.activity.NotesActivity
import com.bralatia.puppyperfect.activity.ResourcesActivity
import com.bralatia.puppyperfect.activity.RoutineActivity
import com.bralatia.puppyperfect.activity.SocialActivity
import com.bralatia.puppyperfect.activity.TrainingActivity
import com.bralatia.puppyperfect.model.HomeItem
import com.bralatia.puppyperfect.model.ITEM_CLICKER
import com.bralatia.puppyperfect.model.ITEM_COMMAND
import com.bralatia.puppyperfect.model.ITEM_LESSON
import com.bralatia.puppyperfect.model.ITEM_NOTE
import com.bralatia.puppyperfect.model.ITEM_RESOURCE
import com.bralatia.puppyperfect.model.ITEM_ROUTINE
import com.bralatia.puppyperfect.model.ITEM_SOCIALIZATION
import com.bralatia.puppyperfect.utils.toSentenceCase

class HomeViewModel : ViewModel() {

    private val _homeItems = MutableLiveData<List<HomeItem>>()
    val homeItem: LiveData<List<HomeItem>> = _homeItems

    init {
        _homeItems.value = getHomeItemList()
    }

    /**
     * Each tile pairs a title constant with an icon and, where one exists, the activity to open.
     * The clicker tile has no class, which HomeActivity handles as its own case rather than as
     * navigation. copy keeps the icon and class and replaces only the title.
     */
    private fun getHomeItemList() = listOf<HomeItem>(
        HomeItem(ITEM_LESSON, R.drawable.training, TrainingActivity::class.java),
        HomeItem(ITEM_COMMAND, R.drawable.command, CommandActivity::class.java),
        HomeItem(ITEM_CLICKER, R.drawable.clicker),
        HomeItem(
            ITEM_SOCIALIZATION,
            R.drawable.socialisation,
            SocialActivity::class.java
        ),
        HomeItem(
            ITEM_NOTE,
            R.drawable.notes,
            NotesActivity::class.java
        ),
        HomeItem(
            ITEM_ROUTINE,
            R.drawable.routine,
            RoutineActivity::class.java
        ),
        HomeItem(
            ITEM_RESOURCE,
            R.drawable.resources,
            ResourcesActivity::class.java
        )
    ).map { it.copy(title = it.title.toSentenceCase()) }

}
