/*
 * Drives the available orders screen. It loads the map from AvailableOrdersProvider, keeps track
 * of which layers are on, and tells the view what to draw and which cards to list. A load replaces
 * the current map through setMap, which swaps the heatmap and clears the selection; showMap then
 * derives the markers from the map and the three layer flags. Taking an order or a batch goes
 * through a warning or confirm dialog whose answer returns here, then through the server call,
 * then through a fresh load.
 */
package com.zenberel.delivery.ui.orders.available.map

import apierror.ApiErrors
import com.zenberel.delivery.R
import com.zenberel.delivery.model.profile_settings.structure.ProfileSettingsSection
import com.zenberel.delivery.ui.orders.available.AvailableOrdersMap
import com.zenberel.delivery.ui.orders.available.AvailableOrdersProvider
import com.zenberel.delivery.ui.orders.available.OrdersCluster
import moxy.InjectViewState
import ru.mibetec.base.model.country.CountryProviderContract
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.applyCompletableSchedulers
import ru.mibetec.base.utils.applySingleSchedulers
import ru.mibetec.model.courier.CourierProvider
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order_batch.OrderBatch
import ru.mibetec.model.order_batch.OrderBatchProvider
import ru.mibetec.model.order_list.local.RefreshId

@InjectViewState(AvailableOrdersMapViewState::class)
class AvailableOrdersMapPresenter(
    private val provider: AvailableOrdersProvider,
    private val batchProvider: OrderBatchProvider,
    private val courierProvider: CourierProvider,
    private val countryProvider: CountryProviderContract,
    private val strings: StringResolver,
) : BaseMoxyPresenter<AvailableOrdersMapView>() {
    /**
     * The shown map; null when the last load failed or held neither orders nor batches.
     */
    private var map: AvailableOrdersMap? = null
    /**
     * Counts the successful loads; the count is passed as RefreshId to the screens opened from
     * here.
     */
    private var loads = 0L
    /**
     * Layer flags that start with hexagons and orders on and clustering off; onFirstViewAttach
     * pushes them to the buttons.
     */
    private var hexagonsEnabled = true
    private var ordersEnabled = true
    private var clustersEnabled = false
    /**
     * Set once the camera has fitted the courier's area, so that later loads leave the camera
     * alone.
     */
    private var centered = false
    private var selected: Order? = null
    /**
     * These hold the order and the batch waiting for their warning to be accepted, and the last
     * batch taken, whose details the accepted message can open.
     */
    private var warnedOrder: Order? = null
    private var warnedBatch: OrderBatch? = null
    private var acceptedBatch: OrderBatch? = null

    override fun onFirstViewAttach() {
        viewState.setHexagonsLayerButtonVisibility(true)
        viewState.setOrdersLayerButtonVisibility(true)
        viewState.setOrdersClusterizationButtonVisibility(true)
        viewState.setHexagonsLayerEnabled(hexagonsEnabled)
        viewState.setOrdersLayerEnabled(ordersEnabled)
        viewState.setOrdersClusterizationEnabled(clustersEnabled)
        viewState.setTakeOrderButtonVisibility(true)
        onRefresh()
    }

    /** Loads the map; an empty or failed load clears it, and the first loaded area centres the camera. */
    fun onRefresh() {
        viewState.displayItemsUpdatingIndicator(true)
        // The indicator is turned off in doFinally, so this happens after success and failure
        // alike.
        provider.getAvailableOrdersMap().applySingleSchedulers()
            .doFinally { viewState.displayItemsUpdatingIndicator(false) }
            .subscribe({ loaded ->
                loads++
                setMap(loaded.takeIf { it.orders.isNotEmpty() || it.batches.isNotEmpty() })
                map?.let {
                    showMap(it)
                    viewState.showOrderItems(it.orders + it.batches, true)
                }
                // Only the first load with a non-empty area moves the camera. An empty area leaves
                // centered false, so a later load can still try.
                if (!centered) loaded.area?.takeIf { it.points.isNotEmpty() }?.let {
                    centered = true
                    viewState.centerOnArea(it.points, it.isBoundingBox)
                }
                // The message counts only orders, not batches: 3 orders and 2 batches read as 3.
                viewState.displayUpdateCompleteMessage(strings.getString(R.string.map_orders_found).format(loaded.orders.size))
            }, { error ->
                setMap(null)
                val apiError = ApiErrors.from(error)
                if (apiError.isNetworkError) viewState.displayNoInternetError()
                else viewState.displayUpdateError(strings.getString(R.string.map_update_failed).format(apiError.code))
            })
            .let { addDisposable(it) }
    }

    /** The hexagons layer carries the heatmap: its polygons show and go with it. */
    fun onHexagonsLayerClicked() {
        hexagonsEnabled = !hexagonsEnabled
        viewState.setHexagonsLayerEnabled(hexagonsEnabled)
        // Hiding also closes the heatmap popup; with no map loaded, nothing is shown or removed.
        showHeatmap(hexagonsEnabled)
        map?.let(::showMap)
    }

    fun onOrdersLayerClicked() {
        ordersEnabled = !ordersEnabled
        viewState.setOrdersLayerEnabled(ordersEnabled)
        map?.let(::showMap)
    }

    fun onOrdersClusterizationClicked() {
        clustersEnabled = !clustersEnabled
        viewState.setOrdersClusterizationEnabled(clustersEnabled)
        map?.let(::showMap)
    }

    fun onClusterClicked(cluster: OrdersCluster) = viewState.openClusterOrdersList(cluster.orders)

    /** An order tapped on the map is selected: the camera goes to it and its controls show. */
    fun onMapOrderClicked(order: Order) {
        select(order, false)
        viewState.centerCameraOnLocation(order.startPoint.lat, order.startPoint.lon, ZOOM, true)
    }

    /** A tap on the map elsewhere deselects the order. */
    fun onMapClicked() {
        if (selected != null) select(null, false)
    }

    fun onSelectedItemDetailsClicked() { selected?.let(::onOrderClicked) }

    fun onSelectedItemTakeClicked() { selected?.let(::onTakeOrderClicked) }

    fun onOrderClicked(order: Order) = viewState.openOrderDetails(order.id, RefreshId(loads))

    /** A non-cash order is taken only after its warning is accepted. */
    fun onTakeOrderClicked(order: Order) {
        // A courier sent to register takes nothing and sees no dialog.
        if (sentToSelfEmployment()) return
        // Cash orders skip the warning and go straight to the confirm dialog, so a non-cash order
        // needs two confirmations.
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

    /** A batch is taken after its warning is accepted. */
    fun onTakeBatchClicked(batch: OrderBatch) {
        if (sentToSelfEmployment()) return
        warnedBatch = batch
        viewState.showAcceptOrderBatchWarningDialog(
            strings.getString(R.string.map_batch_title), strings.getString(R.string.map_batch_message).format(batch.orders.size),
            strings.getString(R.string.map_take), strings.getString(R.string.cancel),
        )
    }

    /** The server assigns all the batch's orders or none; the courier is then told and may open its details. */
    fun onAcceptOrderBatchConfirmed() {
        // The pending batch is cleared before the call, so a second confirm before the answer
        // arrives does nothing.
        val batch = warnedBatch ?: return
        warnedBatch = null
        viewState.showAcceptOrderBatchProgress()
        batchProvider.takeBatch(batch).applyCompletableSchedulers()
            .doFinally { viewState.hideAcceptOrderBatchProgress() }
            .subscribe({
                // The batch is remembered so that the message's button can open it, and then the
                // map reloads.
                acceptedBatch = batch
                viewState.showOrderBatchAcceptedMessage(strings.getString(R.string.map_batch_accepted_title),
                    strings.getString(R.string.map_batch_accepted_message).format(batch.orders.size), strings.getString(R.string.map_batch_open), batch.id)
                onRefresh()
            }, { viewState.showError(strings.getString(R.string.map_batch_take_failed).format(ApiErrors.from(it).code)) })
            .let { addDisposable(it) }
    }

    fun onOrderBatchDetailsClicked(batchId: Long) {
        // Acts only for the last accepted batch with this id, and opens its details by its first
        // order's id converted to a number.
        acceptedBatch?.takeIf { it.id == batchId }?.let { viewState.openOrderBatchDetails(it.orders.first().id.toLong(), RefreshId(loads)) }
    }

    /** A courier working where self-employment is required, and lacking it, is sent to register instead of taking orders. */
    private fun sentToSelfEmployment(): Boolean {
        // Only an explicit false counts as lacking, so a null courier or a null self-employed flag
        // lets the take go ahead.
        val lacking = countryProvider.getCountry().code == SELF_EMPLOYMENT_COUNTRY && courierProvider.getCourier()?.isSelfEmployed == false
        if (lacking) viewState.openTurkeySelfEmploymentFlow(ProfileSettingsSection.SELF_EMPLOYMENT)
        return lacking
    }

    /** Replaces the shown map (none clears the items and elements) with its heatmap; the selection goes. */
    private fun setMap(loaded: AvailableOrdersMap?) {
        // The old heatmap must be removed while map still points to the old map, before the swap;
        // reversing these lines would leave the old polygons drawn.
        showHeatmap(false)
        map = loaded
        showHeatmap(hexagonsEnabled)
        if (loaded == null) {
            viewState.clearOrderItems()
            viewState.clearMapElements()
        }
        // The selection is reset instantly on every load, so a reloaded list never keeps a stale
        // selected order.
        select(null, true)
    }

    private fun select(order: Order?, instantly: Boolean) {
        selected = order
        if (instantly) viewState.setSelectedItemControlsInstantly(order != null) else viewState.setSelectedItemControls(order != null)
    }

    private fun showHeatmap(shown: Boolean) {
        // The heatmap list itself is never null, so this returns early only when no map is loaded.
        val polygons = map?.heatmap ?: return
        if (shown) return viewState.showHeatmapPolygons(polygons)
        viewState.removeHeatmapPolygons(polygons)
        viewState.hideHeatmapPopup()
    }

    /** Clustering groups the shown orders that are near each other into their clusters. */
    private fun showMap(map: AvailableOrdersMap) {
        // Clusters show only when orders and clustering are both on. Orders inside a shown cluster
        // are dropped from the markers, which works because the provider builds clusters from the
        // same Order objects. For example, 5 orders with one cluster of 2 give 3 order markers and
        // 1 cluster marker.
        val clusters = if (ordersEnabled && clustersEnabled) map.clusters else emptyList()
        val orders = if (ordersEnabled) map.orders - clusters.flatMap { it.orders }.toSet() else emptyList()
        viewState.showMapElements(if (hexagonsEnabled) map.hexagons else emptyList(), orders, clusters)
        // A map without a legend hides the one shown before.
        map.legend?.let { viewState.showLegend(it) } ?: viewState.hideLegend()
    }

    private companion object {
        /**
         * Camera zoom used when an order on the map is tapped.
         */
        const val ZOOM = 12f
        /**
         * The country code for which sentToSelfEmployment applies.
         */
        const val SELF_EMPLOYMENT_COUNTRY = "tr"
    }
}
