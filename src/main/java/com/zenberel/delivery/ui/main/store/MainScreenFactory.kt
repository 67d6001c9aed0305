/*
 * Maps each main-screen path to the Cicerone screen opened in the main container, and wraps any
 * text in a text screen.
 */
package com.zenberel.delivery.ui.main.store

import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.ui.contract.details.RouteDetailsScreen
import com.zenberel.delivery.ui.main.MainPath
import com.zenberel.delivery.ui.main.view.MainTextFragment
import com.zenberel.delivery.ui.orders.available.map.AvailableOrdersMapScreen
import com.zenberel.delivery.ui.orders.list.ActiveOrdersFragment

/** The screens the main screen opens in its container. */
class MainScreenFactory {
    /**
     * The when has no else, so a new MainPath case fails to compile until it gets a screen here.
     */
    fun create(path: MainPath): Screen = when (path) {
        MainPath.Orders.Active -> FragmentScreen { ActiveOrdersFragment() }
        MainPath.Orders.Available -> AvailableOrdersMapScreen()
        MainPath.Route -> RouteDetailsScreen()
    }

    fun text(text: String): Screen = FragmentScreen { MainTextFragment.newInstance(text) }
}
