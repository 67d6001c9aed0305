/*
 * A frame that slides over its parent's bottom through translationY, showing minHeight,
 * middleHeight or the parent's full height. Every change of position or size goes through
 * applyPosition, which recomputes the offset from the current height. A vertical move past the
 * touch slop is taken from the children, and on release the panel steps one position up or down.
 */
package ru.mibetec.base.ui.bottom_panel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A panel over the bottom of its parent that shows [minHeight] (collapsed), [middleHeight] or all of it (expanded).
 * A vertical drag moves it one position; a drag down is left to the child while [canChildScrollUpCallback] says it can scroll.
 */
class BottomPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    enum class Position { COLLAPSED, MIDDLE, EXPANDED }

    var canChildScrollUpCallback: ((BottomPanel, MotionEvent) -> Boolean)? = null
    var onPositionChangedCallback: ((Position) -> Unit)? = null
    var minHeight = 0
        set(value) { field = value; applyPosition() }
    var middleHeight = 0
        set(value) { field = value; applyPosition() }
    /**
     * Falls back to its own height when the parent is not a View.
     */
    val maxHeight: Int get() = (parent as? View)?.height ?: height
    var position = Position.COLLAPSED
        private set
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f

    fun collapse(animate: Boolean) = moveTo(Position.COLLAPSED)

    fun moveTo(newPosition: Position) {
        // The callback fires only on a real change, but the offset is always reapplied.
        val changed = newPosition != position
        position = newPosition
        applyPosition()
        if (changed) onPositionChangedCallback?.invoke(newPosition)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        applyPosition()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // rawY is in screen coordinates, so moving the panel does not shift the reference point.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) downY = ev.rawY
        if (ev.actionMasked != MotionEvent.ACTION_MOVE) return false
        val dy = ev.rawY - downY
        // A downward drag is left to a child that can still scroll up, so a list scrolls back to
        // its top first.
        return abs(dy) > touchSlop && !(dy > 0 && canChildScrollUpCallback?.invoke(this, ev) == true)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            val dy = event.rawY - downY
            if (abs(dy) > touchSlop) {
                // A drag up (negative dy) steps toward EXPANDED: MIDDLE plus up gives EXPANDED,
                // and EXPANDED plus up stays EXPANDED because of coerceIn.
                val step = if (dy < 0) 1 else -1
                moveTo(Position.values()[(position.ordinal + step).coerceIn(0, Position.values().size - 1)])
            }
        }
        // Consumes every event, so an intercepted gesture keeps arriving here until release.
        return true
    }

    private fun applyPosition() {
        val shown = when (position) {
            Position.COLLAPSED -> minHeight
            Position.MIDDLE -> middleHeight
            Position.EXPANDED -> maxHeight
        }
        // Measured from the bottom: a height of 1000 with 300 shown gives translationY 700, and a
        // shown size larger than the height gives 0.
        translationY = (height - shown).coerceAtLeast(0).toFloat()
    }
}
