package com.zenberel.delivery.ui.main.store

import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.contract.details.RouteDetailsScreen
import com.zenberel.delivery.ui.main.MainPath
import com.zenberel.delivery.ui.main.view.MainTextFragment
import com.zenberel.delivery.ui.orders.available.map.AvailableOrdersMapScreen
import ru.mibetec.base.resource.strings.StringResolver

/** The screens the main screen opens in its container. */
class MainScreenFactory(private val strings: StringResolver) {
    fun create(path: MainPath): Screen = when (path) {
        MainPath.Orders.Active -> text(strings.getString(R.string.main_active_orders))
        MainPath.Orders.Available -> AvailableOrdersMapScreen()
        MainPath.Route -> RouteDetailsScreen()
    }

    fun text(text: String): Screen = FragmentScreen { MainTextFragment.newInstance(text) }
}
