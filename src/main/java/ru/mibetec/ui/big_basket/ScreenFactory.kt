/*
 * Builds navigation screens; each scan screen makes a new fragment with its title.
 */
package ru.mibetec.ui.big_basket

import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen

class ScreenFactory {
    fun createScanScreen(title: String): Screen = FragmentScreen { BigBasketScanFragment.newInstance(title) }
}
