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
import com.zenberel.delivery.R
import com.zenberel.delivery.model.profile_settings.structure.ProfileSettingsSection
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import legend.MapLegend
import moxy.ktx.moxyPresenter
import ru.mibetec.base.ui.alerts.AlertButton
import ru.mibetec.base.ui.alerts.AlertData
import ru.mibetec.base.ui.alerts.DProgressDialog
import ru.mibetec.base.ui.alerts.showAlert
import ru.mibetec.base.ui.alerts.showAlertDialog
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order_list.local.RefreshId

/** The available orders: the map (stood in by a text view listing what it is given) and the order cards under it. */
class AvailableOrdersMapFragment : BaseMoxyFragment<AvailableOrdersMapPresenter>(), AvailableOrdersMapView {
    override val presenter by moxyPresenter { presenterProvider.get() }

    private lateinit var scroll: ScrollView
    private lateinit var mapView: TextView
    private lateinit var legendView: TextView
    private lateinit var statusView: TextView
    private lateinit var progress: ProgressBar
    private lateinit var items: LinearLayout
    private lateinit var hexagonsButton: Button
    private lateinit var ordersButton: Button
    private lateinit var clustersButton: Button
    private val mapLines = linkedMapOf<String, String>()
    private var takeVisible = true
    private var batchProgress: Dialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        fun button(text: Int, click: () -> Unit) = Button(ctx).apply { setText(text); setOnClickListener { click() } }
        hexagonsButton = button(R.string.map_hexagons) { presenter.onHexagonsLayerClicked() }
        ordersButton = button(R.string.map_orders) { presenter.onOrdersLayerClicked() }
        clustersButton = button(R.string.map_clusters) {}
        mapView = TextView(ctx)
        legendView = TextView(ctx).apply { isVisible = false }
        statusView = TextView(ctx)
        progress = ProgressBar(ctx).apply { isVisible = false }
        items = ctx.column()
        scroll = ScrollView(ctx).apply { addView(ctx.column(hexagonsButton, ordersButton, clustersButton, mapView, legendView, statusView, progress, items)) }
        return scroll
    }

    private fun setMapLine(key: String, line: String?) {
        if (line == null) mapLines.remove(key) else mapLines[key] = line
        mapView.text = mapLines.values.joinToString("\n")
    }

    private fun alert(title: CharSequence?, message: CharSequence?, positive: CharSequence, negative: CharSequence? = null, onPositive: () -> Unit = {}) {
        showAlert(AlertData(title = title, message = message, positiveButton = AlertButton(positive.toString(), onClick = onPositive),
            negativeButton = negative?.let { AlertButton(it.toString(), AlertButton.Style.Secondary) }))
    }

    override fun showOrderBatchAcceptedMessage(title: CharSequence, message: CharSequence, buttonTitle: CharSequence, batchId: Long) {
        alert(title, message, buttonTitle)
    }

    override fun openAcceptOrderDialog(order: Order) {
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
        setMapLine("camera", "camera $latitude, $longitude x$zoom")

    override fun centerOnArea(area: List<*>, isBoundingBox: Boolean) = setMapLine("camera", "camera on $area")

    override fun showAcceptOrderBatchProgress() {
        batchProgress = batchProgress ?: DProgressDialog.showProgress(requireContext(), null, getString(R.string.map_taking))
    }

    override fun hideAcceptOrderBatchProgress() {
        batchProgress?.dismiss()
        batchProgress = null
    }

    override fun showError(message: String) { showAlertDialog(message) }

    override fun showOrderItems(orderItems: List<*>, shouldScrollToFirst: Boolean) {
        items.removeAllViews()
        orderItems.filterIsInstance<Order>().forEach { order ->
            items.addView(TextView(requireContext()).apply {
                text = getString(R.string.map_order_card, order.id, order.points.firstOrNull()?.address.orEmpty(), order.paymentMethod.name)
                setOnClickListener { presenter.onOrderClicked(order) }
            })
            items.addView(Button(requireContext()).apply {
                setText(R.string.map_take)
                isVisible = takeVisible
                tag = TAKE
                setOnClickListener { presenter.onTakeOrderClicked(order) }
            })
        }
        if (shouldScrollToFirst) scroll.scrollTo(0, 0)
    }

    override fun clearOrderItems() = items.removeAllViews()

    override fun setTakeOrderButtonVisibility(visible: Boolean) {
        takeVisible = visible
        (0 until items.childCount).map(items::getChildAt).filter { it.tag == TAKE }.forEach { it.isVisible = visible }
    }

    override fun setSelectedItemControls(shown: Boolean) { items.isVisible = shown }

    override fun setSelectedItemControlsInstantly(shown: Boolean) = setSelectedItemControls(shown)

    override fun showLegend(legend: MapLegend) {
        legendView.text = legend.entries.joinToString("\n")
        legendView.isVisible = true
    }

    override fun hideLegend() { legendView.isVisible = false }

    override fun showAcceptOrderBatchWarningDialog(title: CharSequence, message: CharSequence, positiveButton: CharSequence, negativeButton: CharSequence) {
        alert(title, message, positiveButton, negativeButton)
    }

    override fun showNonCashOrderWarning(title: CharSequence, message: CharSequence, positiveButton: CharSequence, negativeButton: CharSequence) {
        alert(title, message, positiveButton, negativeButton) { presenter.onNonCashWarningAccepted() }
    }

    override fun openClusterOrdersList(orders: List<*>) = showOrderItems(orders, true)

    override fun displayItemsUpdatingIndicator(displayLoading: Boolean) { progress.isVisible = displayLoading }

    override fun hideHeatmapPopup() = Unit

    override fun showHeatmapPolygons(polygons: List<*>) = setMapLine("heatmap", "heatmap $polygons")

    override fun removeHeatmapPolygons(polygons: List<*>) = setMapLine("heatmap", null)

    override fun showMapElements(hexagons: List<*>, orders: List<*>, clusters: List<*>) = setMapLine("elements",
        (hexagons + orders.filterIsInstance<Order>().map { "order ${it.id} ${it.points.firstOrNull()?.address.orEmpty()}" } + clusters).joinToString("\n"))

    override fun clearMapElements() = setMapLine("elements", null)

    override fun displayUpdateError(shortReason: String) { statusView.text = shortReason }

    override fun displayNoInternetError() { showAlertDialog(getString(R.string.route_network_error_message)) }

    override fun displayUpdateCompleteMessage(addressText: String) { statusView.text = addressText }

    override fun openTurkeySelfEmploymentFlow(section: ProfileSettingsSection) { showAlertDialog(getString(R.string.map_self_employment)) }

    private companion object {
        const val TAKE = "take"
    }
}
