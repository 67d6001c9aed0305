/*
 * Shows the available orders: layer toggle buttons, the map renderer with order and cluster
 * markers and hexagon and heatmap polygons, a heatmap popup, the legend, a status line, a progress
 * bar, the order and batch cards, and the controls for a selected order. The whole view is built
 * in code in onCreateView and wrapped in one ScrollView. It is a passive Moxy view: every tap goes
 * to AvailableOrdersMapPresenter, and every change comes back through the AvailableOrdersMapView
 * methods. Hexagon and heatmap polygons are kept in two lists and always sent to the renderer
 * together, so either layer can change without losing the other.
 */
package com.zenberel.delivery.ui.orders.available.map

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.view.isVisible
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.zenberel.delivery.R
import com.zenberel.delivery.model.profile_settings.structure.ProfileSettingsSection
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.main.view.MainFragment
import com.zenberel.delivery.ui.main.view.MainTextFragment
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import com.zenberel.delivery.ui.orders.available.HeatmapPolygon
import com.zenberel.delivery.ui.orders.available.Hexagon
import com.zenberel.delivery.ui.orders.available.OrdersCluster
import legend.MapLegend
import maprenderer.MapRendererView
import moxy.ktx.moxyPresenter
import navigation.Router
import ru.mibetec.base.di.Injector
import ru.mibetec.base.model.location.GeoPoint
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.DProgressDialog
import ru.mibetec.base.ui.alerts.showAlert
import ru.mibetec.base.ui.alerts.showAlertDialog
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order_batch.OrderBatch
import ru.mibetec.model.order_list.local.RefreshId

/** The available orders: the map (the renderer stand-in lists what it is given), the selected order's controls and the order cards. */
class AvailableOrdersMapFragment : BaseMoxyFragment<AvailableOrdersMapPresenter>(), AvailableOrdersMapView {
    /**
     * Moxy owns the presenter, which is created through the base class's presenterProvider.
     */
    override val presenter by moxyPresenter { presenterProvider.get() }

    private lateinit var scroll: ScrollView
    private lateinit var map: MapRendererView
    private lateinit var heatmapPopup: TextView
    private lateinit var controls: LinearLayout
    private lateinit var takeSelectedButton: Button
    private lateinit var legendView: TextView
    private lateinit var statusView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var items: LinearLayout
    private lateinit var hexagonsButton: Button
    private lateinit var ordersButton: Button
    private lateinit var clustersButton: Button
    /**
     * These are the polygons last sent for each layer. showPolygons sends their sum, so replacing
     * one list keeps the other on the map.
     */
    private var hexagonShapes = emptyList<MapRendererView.Polygon>()
    private var heatmapShapes = emptyList<MapRendererView.Polygon>()
    /**
     * Holds the take-button visibility the presenter last set, so that cards created later by
     * showOrderItems follow it too.
     */
    private var takeVisible = true
    /**
     * Holds the open batch progress dialog, so a second show reuses it and hide can dismiss it.
     */
    private var batchProgress: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        fun button(text: Int, click: () -> Unit) = Button(ctx).apply { setText(text); setOnClickListener { click() } }
        hexagonsButton = button(R.string.map_hexagons) { presenter.onHexagonsLayerClicked() }
        ordersButton = button(R.string.map_orders) { presenter.onOrdersLayerClicked() }
        clustersButton = button(R.string.map_clusters) { presenter.onOrdersClusterizationClicked() }
        heatmapPopup = TextView(ctx).apply { isVisible = false }
        map = MapRendererView(ctx).apply {
            setOnClickListener { presenter.onMapClicked() }
            // Each marker carries its Order or OrdersCluster as its tag. The tag decides which
            // presenter call a tap makes, and markers with any other tag do nothing.
            setOnMarkerClickListener { marker ->
                when (val target = marker.tag) {
                    is Order -> presenter.onMapOrderClicked(target)
                    is OrdersCluster -> presenter.onClusterClicked(target)
                }
            }
            // Only heatmap polygons are tagged, so a tap on a hexagon polygon shows nothing. The
            // popup stays until the presenter calls hideHeatmapPopup.
            setOnPolygonClickListener { polygon ->
                (polygon.tag as? HeatmapPolygon)?.let {
                    heatmapPopup.text = getString(R.string.map_heatmap_popup, it.ordersCount)
                    heatmapPopup.isVisible = true
                }
            }
        }
        takeSelectedButton = button(R.string.map_take) { presenter.onSelectedItemTakeClicked() }
        // Holds Details and Take for the selected order, hidden until the presenter reports a
        // selection.
        controls = ctx.column(button(R.string.map_details) { presenter.onSelectedItemDetailsClicked() }, takeSelectedButton).apply { isVisible = false }
        legendView = TextView(ctx).apply { isVisible = false }
        statusView = TextView(ctx)
        progress = ProgressBar(ctx).apply { isVisible = false }
        items = ctx.column()
        scroll = ScrollView(ctx).apply { addView(ctx.column(hexagonsButton, ordersButton, clustersButton, map, heatmapPopup, legendView, statusView, progress, items, controls)) }
        return scroll
    }

    private fun marker(title: String, point: GeoPoint, target: Any) = MapRendererView.Marker(title, point.latitude, point.longitude).apply { tag = target }

    private fun showPolygons() = map.setPolygons(hexagonShapes + heatmapShapes)

    /**
     * Builds the shared alert. The negative button, when given, has no action of its own;
     * onPositive runs only on the positive button.
     */
    private fun alert(title: CharSequence?, message: CharSequence?, positive: CharSequence, negative: CharSequence? = null, onPositive: () -> Unit = {}) {
        showAlert(AlertData(title = title, message = message, positiveButton = AlertButton(positive.toString(), onClick = onPositive),
            negativeButton = negative?.let { AlertButton(it.toString(), AlertButton.Style.Secondary) }))
    }

    override fun showOrderBatchAcceptedMessage(title: CharSequence, message: CharSequence, buttonTitle: CharSequence, batchId: Long) {
        // The button returns the batch id to the presenter, which opens that batch's details only
        // if it is the batch it last accepted.
        alert(title, message, buttonTitle) { presenter.onOrderBatchDetailsClicked(batchId) }
    }

    override fun openAcceptOrderDialog(order: Order) {
        // The first point's address is the message; an order with no points gets no message.
        alert(getString(R.string.map_accept_title), order.points.firstOrNull()?.address, getString(R.string.map_take), getString(R.string.cancel)) {
            presenter.onAcceptOrderConfirmed(order)
        }
    }

    override fun openOrderDetails(orderId: String, refreshId: RefreshId) =
        startActivity(OrderDetailsActivity.createMapIntent(requireContext(), orderId, refreshId))

    override fun openOrderBatchDetails(orderId: Long, refreshId: RefreshId) =
        startActivity(OrderDetailsActivity.createBatchIntent(requireContext(), orderId.toString()))

    override fun setHexagonsLayerEnabled(enabled: Boolean) { hexagonsButton.isSelected = enabled }

    override fun setOrdersLayerEnabled(enabled: Boolean) { ordersButton.isSelected = enabled }

    override fun setOrdersClusterizationEnabled(enabled: Boolean) { clustersButton.isSelected = enabled }

    override fun setHexagonsLayerButtonVisibility(visibility: Boolean) { hexagonsButton.isVisible = visibility }

    override fun setOrdersLayerButtonVisibility(visibility: Boolean) { ordersButton.isVisible = visibility }

    override fun setOrdersClusterizationButtonVisibility(visibility: Boolean) { clustersButton.isVisible = visibility }

    override fun centerCameraOnLocation(latitude: Double, longitude: Double, zoom: Float, animate: Boolean) =
        map.moveCamera(latitude, longitude, zoom)

    /** The camera fits the area's bounding box: given, or that of its outline. */
    override fun centerOnArea(area: List<*>, isBoundingBox: Boolean) {
        // Only GeoPoint entries are used. With a bounding box, the first two points are the
        // corners as given. Otherwise the box spans the outline's minimum and maximum latitude and
        // longitude: points (1,5), (3,2) and (2,4) give corners (1,2) and (3,5). minOf needs at
        // least one point, and the presenter calls this only with a non-empty area.
        val points = area.filterIsInstance<GeoPoint>()
        val box = if (isBoundingBox) points else listOf(GeoPoint(points.minOf { it.latitude }, points.minOf { it.longitude }),
            GeoPoint(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
        map.fitBounds(box[0].latitude, box[0].longitude, box[1].latitude, box[1].longitude)
    }

    override fun showAcceptOrderBatchProgress() {
        // Reuses a dialog that is already open, so repeated calls show only one.
        batchProgress = batchProgress ?: DProgressDialog.showProgress(requireContext(), null, getString(R.string.map_taking))
    }

    override fun hideAcceptOrderBatchProgress() {
        batchProgress?.dismiss()
        batchProgress = null
    }

    override fun showError(message: String) { showAlertDialog(message) }

    override fun showOrderItems(orderItems: List<*>, shouldScrollToFirst: Boolean) {
        // Cards are rebuilt from scratch on each call, as two views per item: a text and a take
        // button tagged TAKE. Two orders and one batch therefore give six children.
        items.removeAllViews()
        fun card(text: String, click: () -> Unit, take: () -> Unit) {
            items.addView(TextView(requireContext()).apply {
                this.text = text
                setOnClickListener { click() }
            })
            items.addView(Button(requireContext()).apply {
                setText(R.string.map_take)
                isVisible = takeVisible
                tag = TAKE
                setOnClickListener { take() }
            })
        }
        // Items other than Order and OrderBatch are skipped. An order card shows the id, the first
        // address and the payment method. A batch card joins its orders' first addresses, and
        // tapping its text does nothing.
        orderItems.forEach { item ->
            if (item is Order) card(getString(R.string.map_order_card, item.id, item.points.firstOrNull()?.address.orEmpty(), item.paymentMethod.name),
                { presenter.onOrderClicked(item) }, { presenter.onTakeOrderClicked(item) })
            if (item is OrderBatch) card(getString(R.string.map_batch_card, item.id, item.orders.joinToString { it.points.firstOrNull()?.address.orEmpty() }),
                {}, { presenter.onTakeBatchClicked(item) })
        }
        // Scrolls the whole screen to the top, not just the card list, because one ScrollView
        // holds everything.
        if (shouldScrollToFirst) scroll.scrollTo(0, 0)
    }

    override fun clearOrderItems() = items.removeAllViews()

    override fun setTakeOrderButtonVisibility(visible: Boolean) {
        takeVisible = visible
        (0 until items.childCount).map(items::getChildAt).filter { it.tag == TAKE }.forEach { it.isVisible = visible }
        takeSelectedButton.isVisible = visible
    }

    override fun setSelectedItemControls(shown: Boolean) { controls.isVisible = shown }

    /**
     * Shows and hides the controls exactly as setSelectedItemControls does.
     */
    override fun setSelectedItemControlsInstantly(shown: Boolean) = setSelectedItemControls(shown)

    override fun showLegend(legend: MapLegend) {
        legendView.text = legend.entries.joinToString("\n")
        legendView.isVisible = true
    }

    override fun hideLegend() { legendView.isVisible = false }

    override fun showAcceptOrderBatchWarningDialog(title: CharSequence, message: CharSequence, positiveButton: CharSequence, negativeButton: CharSequence) {
        alert(title, message, positiveButton, negativeButton) { presenter.onAcceptOrderBatchConfirmed() }
    }

    override fun showNonCashOrderWarning(title: CharSequence, message: CharSequence, positiveButton: CharSequence, negativeButton: CharSequence) {
        alert(title, message, positiveButton, negativeButton) { presenter.onNonCashWarningAccepted() }
    }

    /**
     * A cluster's orders replace the card list, which is scrolled to the top.
     */
    override fun openClusterOrdersList(orders: List<*>) = showOrderItems(orders, true)

    override fun displayItemsUpdatingIndicator(displayLoading: Boolean) { progress.isVisible = displayLoading }

    override fun hideHeatmapPopup() { heatmapPopup.isVisible = false }

    override fun showHeatmapPolygons(polygons: List<*>) {
        // Appends to the shown heatmap. The presenter removes the old polygons before it shows new
        // ones, so repeated loads do not pile up shapes.
        heatmapShapes = heatmapShapes + polygons.filterIsInstance<HeatmapPolygon>().map { h ->
            MapRendererView.Polygon("heatmap ${h.id}: ${h.ordersCount} orders", h.points.map { it.latitude to it.longitude }).apply { tag = h }
        }
        showPolygons()
    }

    override fun removeHeatmapPolygons(polygons: List<*>) {
        // HeatmapPolygon does not override equals, so only the same instances shown earlier are
        // removed. The presenter passes the very list it showed.
        heatmapShapes = heatmapShapes.filter { it.tag !in polygons }
        showPolygons()
    }

    override fun showMapElements(hexagons: List<*>, orders: List<*>, clusters: List<*>) {
        // A Hexagon holds only its id and count, so its polygon gets an empty vertex list and no
        // tag.
        hexagonShapes = hexagons.filterIsInstance<Hexagon>().map { MapRendererView.Polygon("hexagon ${it.id}: ${it.ordersCount} orders", emptyList()) }
        showPolygons()
        // Order markers sit at each order's start point and cluster markers at the cluster's
        // point. Markers and hexagons are replaced as a whole, while heatmap shapes are kept.
        map.setMarkers(orders.filterIsInstance<Order>().map { marker("order ${it.id} ${it.startPoint.address}", GeoPoint(it.startPoint.lat, it.startPoint.lon), it) } +
            clusters.filterIsInstance<OrdersCluster>().map { marker("cluster of ${it.orders.size} orders", it.point, it) })
    }

    override fun clearMapElements() {
        // The heatmap list is left as it is; the presenter removes it through
        // removeHeatmapPolygons.
        hexagonShapes = emptyList()
        showPolygons()
        map.setMarkers(emptyList())
    }

    override fun displayUpdateError(shortReason: String) { statusView.text = shortReason }

    override fun displayNoInternetError() { showAlertDialog(getString(R.string.route_network_error_message)) }

    override fun displayUpdateCompleteMessage(addressText: String) { statusView.text = addressText }

    /**
     * Navigates with the parent MainFragment's router when there is one, or else with the injected
     * Router, to a text screen that shows the self-employment message.
     */
    override fun openTurkeySelfEmploymentFlow(section: ProfileSettingsSection) {
        ((parentFragment as? MainFragment)?.routerHolder()?.router() ?: Injector.get(Router::class.java))
            .navigateTo(FragmentScreen { MainTextFragment.newInstance(getString(R.string.map_self_employment)) })
    }

    private companion object {
        /**
         * This tag marks the take buttons among the card views.
         */
        const val TAKE = "take"
    }
}
