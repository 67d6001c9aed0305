/*
 * Keeps the latest order and bottom offset and redraws the map whenever either one changes or the
 * view is created. Because render() does nothing without a view, values set earlier take effect
 * once the map exists.
 */
package com.zenberel.delivery.ui.orders.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import maprenderer.MapRendererView
import ru.mibetec.model.order.local.Order

/** The map behind the order panel: the order's points, kept clear of the panel's visible part. */
class OrderDetailsMapFragment : Fragment() {
    private var map: MapRendererView? = null
    private var order: Order? = null
    private var bottomOffset = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        MapRendererView(inflater.context).also { map = it; render() }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    fun setOrder(order: Order) {
        this.order = order
        render()
    }

    /** [visibleHeight] of the [panelContainerHeight] is covered by the panel. */
    fun setBottomOffset(panelContainerHeight: Int, visibleHeight: Int) {
        // Clamped to the container: a container of 800 with 900 visible gives 800, and a negative
        // container height gives an upper bound of 0, so the offset is 0.
        bottomOffset = visibleHeight.coerceIn(0, maxOf(panelContainerHeight, 0))
        render()
    }

    private fun render() {
        val map = map ?: return
        map.setPadding(0, 0, 0, bottomOffset)
        // Without an order only the padding changes, and any markers already drawn stay.
        order?.let { map.setMarkers(MapPoints.fromOrder(it).markers) }
    }
}
