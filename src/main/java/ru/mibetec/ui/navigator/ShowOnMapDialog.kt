/*
 * Builds and shows an AlertDialog holding a MapRendererView with markers and a close button, and
 * returns the dialog already on screen. showOrder uses only the given points' markers. showPoint
 * adds a title and, when a last location is known, a courier marker.
 */
package ru.mibetec.ui.navigator

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.orders.maps.MapPoints
import maprenderer.MapRendererView
import navigation.MapDependencies
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.region.RegionProvider

/** A dialog with a map of the given points (and of the courier, for a single point). */
class ShowOnMapDialog {
    companion object {
        fun showOrder(context: Context, dependencies: MapDependencies?, regionProvider: RegionProvider?, points: MapPoints): AlertDialog =
            show(context, points.markers)

        fun showPoint(
            context: Context,
            title: String?,
            dependencies: MapDependencies?,
            regionProvider: RegionProvider?,
            points: MapPoints,
            locationTrackingProvider: LocationTrackingProvider?,
        ): AlertDialog {
            // No marker is made when there is no tracking provider or it has no last location;
            // listOfNotNull then adds nothing.
            val courier = locationTrackingProvider?.getLastLocation()
                ?.let { MapRendererView.Marker(context.getString(R.string.map_courier), it.latitude, it.longitude) }
            return show(context, points.markers + listOfNotNull(courier), title)
        }

        private fun show(context: Context, markers: List<MapRendererView.Marker>, title: String? = null): AlertDialog =
            AlertDialog.Builder(context)
                .setTitle(title)
                .setView(MapRendererView(context).apply { id = R.id.show_on_map_view; setMarkers(markers) })
                .setPositiveButton(R.string.close, null)
                .show()
    }
}
