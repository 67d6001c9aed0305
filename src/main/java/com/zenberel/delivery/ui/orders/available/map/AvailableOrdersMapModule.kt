/*
 * Dependency module that builds AvailableOrdersMapPresenter from the orders and batch providers,
 * the courier and country providers, and a string resolver. It adds no logic beyond passing these
 * on in the constructor's order.
 */
package com.zenberel.delivery.ui.orders.available.map

import com.zenberel.delivery.ui.orders.available.AvailableOrdersProvider
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.order_batch.OrderBatchProvider

class AvailableOrdersMapModule : BaseModule() {
    fun createPresenter(
        provider: AvailableOrdersProvider,
        batchProvider: OrderBatchProvider,
        courierProvider: CourierProvider,
        countryProvider: CountryProviderContract,
        strings: StringResolver,
    ) = AvailableOrdersMapPresenter(provider, batchProvider, courierProvider, countryProvider, strings)
}
