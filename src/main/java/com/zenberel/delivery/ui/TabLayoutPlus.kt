/*
 * A Material TabLayout with a single tap callback and a shorthand for the tab text colours.
 */
package com.zenberel.delivery.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** TabLayout that reports every tab tap and takes its two text colours in one call. */
class TabLayoutPlus @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    private var onTabClick: Runnable? = null

    init {
        // Selection and reselection both run the callback, so tapping the current tab is reported
        // too. A selection made in code also runs it, and nothing runs before
        // setOnTabClickCallback.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) { onTabClick?.run() }
            override fun onTabUnselected(tab: Tab) {}
            override fun onTabReselected(tab: Tab) { onTabClick?.run() }
        })
    }

    /**
     * The normal colour is for unselected tabs and the selected colour for the current one.
     */
    fun setTextColors(normalColor: Int, selectedColor: Int) = setTabTextColors(normalColor, selectedColor)

    fun setOnTabClickCallback(callback: Runnable) { onTabClick = callback }
}
