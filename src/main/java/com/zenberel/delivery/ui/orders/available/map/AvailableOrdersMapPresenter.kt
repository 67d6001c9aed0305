package com.zenberel.delivery.ui.orders.available.map

import apierror.ApiErrors
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.available.AvailableOrdersMap
import com.zenberel.delivery.ui.orders.available.AvailableOrdersProvider
import moxy.InjectViewState
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.base.utils.applySingleSchedulers
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order_list.local.RefreshId

@InjectViewState(AvailableOrdersMapViewState::class)
class AvailableOrdersMapPresenter(
    private val provider: AvailableOrdersProvider,
    private val strings: StringResolver,
) : BaseMoxyPresenter<AvailableOrdersMapView>() {
    private var map: AvailableOrdersMap? = null
    private var loads = 0L
    private var hexagonsEnabled = true
    private var ordersEnabled = true
    private var warnedOrder: Order? = null

    override fun onFirstViewAttach() {
        viewState.setHexagonsLayerButtonVisibility(true)
        viewState.setOrdersLayerButtonVisibility(true)
        viewState.setOrdersClusterizationButtonVisibility(false)
        viewState.setHexagonsLayerEnabled(hexagonsEnabled)
        viewState.setOrdersLayerEnabled(ordersEnabled)
        viewState.setTakeOrderButtonVisibility(true)
        onRefresh()
    }

    fun onRefresh() {
        viewState.displayItemsUpdatingIndicator(true)
        provider.getAvailableOrdersMap().applySingleSchedulers()
            .doFinally { viewState.displayItemsUpdatingIndicator(false) }
            .subscribe({ loaded ->
                map = loaded
                loads++
                showMap(loaded)
                viewState.showOrderItems(loaded.orders, true)
                loaded.orders.firstOrNull()?.startPoint?.let { viewState.centerCameraOnLocation(it.lat, it.lon, ZOOM, false) }
                viewState.displayUpdateCompleteMessage(strings.getString(R.string.map_orders_found).format(loaded.orders.size))
            }, { error ->
                val apiError = ApiErrors.from(error)
                if (apiError.isNetworkError) viewState.displayNoInternetError()
                else viewState.displayUpdateError(strings.getString(R.string.map_update_failed).format(apiError.code))
            })
            .let { addDisposable(it) }
    }

    fun onHexagonsLayerClicked() {
        hexagonsEnabled = !hexagonsEnabled
        viewState.setHexagonsLayerEnabled(hexagonsEnabled)
        map?.let(::showMap)
    }

    fun onOrdersLayerClicked() {
        ordersEnabled = !ordersEnabled
        viewState.setOrdersLayerEnabled(ordersEnabled)
        map?.let(::showMap)
    }

    fun onOrderClicked(order: Order) = viewState.openOrderDetails(order.id, RefreshId(loads))

    /** A non-cash order is taken only after its warning is accepted. */
    fun onTakeOrderClicked(order: Order) {
        if (order.paymentMethod == Order.PaymentMethod.CASH) return viewState.openAcceptOrderDialog(order)
        warnedOrder = order
        viewState.showNonCashOrderWarning(
            strings.getString(R.string.map_non_cash_title), strings.getString(R.string.map_non_cash_message),
            strings.getString(R.string.map_take), strings.getString(R.string.cancel),
        )
    }

    fun onNonCashWarningAccepted() {
        warnedOrder?.let { viewState.openAcceptOrderDialog(it) }
        warnedOrder = null
    }

    fun onAcceptOrderConfirmed(order: Order) {
        provider.takeOrder(order).applyCompletableSchedulers()
            .subscribe(::onRefresh) { viewState.showError(strings.getString(R.string.map_take_failed).format(ApiErrors.from(it).code)) }
            .let { addDisposable(it) }
    }

    private fun showMap(map: AvailableOrdersMap) {
        viewState.showMapElements(if (hexagonsEnabled) map.hexagons else emptyList(), if (ordersEnabled) map.orders else emptyList(), emptyList<Any>())
        map.legend?.let { viewState.showLegend(it) } ?: viewState.hideLegend()
    }

    private companion object {
        const val ZOOM = 12f
    }
}
