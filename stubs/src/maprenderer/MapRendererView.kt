// Stands in for the map renderer SDK: a plain view listing the points it is given.
package maprenderer

import android.content.Context
import android.widget.TextView

class MapRendererView(context: Context) : TextView(context) {
    var markers: List<Marker> = emptyList()
        private set

    fun setMarkers(markers: List<Marker>) {
        this.markers = markers
        text = markers.joinToString("\n") { "${it.title} (${it.lat}, ${it.lon})" }
    }

    class Marker(val title: String, val lat: Double, val lon: Double) : java.io.Serializable
}
