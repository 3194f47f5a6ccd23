package com.bralatia.puppyperfect.activity

import android.graphics.Color
import android.os.Build
import android.view.Window
import androidx.annotation.ColorInt

const val KEY_POSITION = "profileCursorPosition"

/**
 * Before Lollipop these bar colours cannot be set, and the call does nothing. A null window is
 * ignored.
 */
fun setNavColor(window: Window?, @ColorInt color: Int = Color.BLACK) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        window?.navigationBarColor = color
        window?.statusBarColor = color
    }
}
