/*
 * Registers the available-orders map as a navigation screen, building a new
 * AvailableOrdersMapFragment whenever it is opened.
 */
package com.zenberel.delivery.ui.orders.available.map

import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

class AvailableOrdersMapScreen : FragmentScreen {
    override fun createFragment(factory: FragmentFactory) = AvailableOrdersMapFragment()
}
