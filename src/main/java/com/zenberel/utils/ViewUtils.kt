/*
 * Hit-tests a touch against a view's visible bounds.
 */
package com.zenberel.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

object ViewUtils {
    /** Whether the touch falls inside the view's area on screen. */
    @JvmStatic
    fun isTouchInside(event: MotionEvent, view: View): Boolean {
        val rect = Rect()
        // A view with no visible part never counts as touched.
        if (!view.getGlobalVisibleRect(rect)) return false
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
