package com.zenberel.delivery.ui.orders.available.map

import com.zenberel.delivery.ui.orders.available.AvailableOrdersProvider
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.resource.strings.StringResolver

class AvailableOrdersMapModule : BaseModule() {
    fun createPresenter(provider: AvailableOrdersProvider, strings: StringResolver) = AvailableOrdersMapPresenter(provider, strings)
}
