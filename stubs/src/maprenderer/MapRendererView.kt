// Stands in for the map renderer SDK: a plain view listing the points it is given.
package maprenderer

import android.content.Context
import android.widget.TextView

class MapRendererView(context: Context) : TextView(context) {
    fun setMarkers(markers: List<Marker>) {
        text = markers.joinToString("\n") { "${it.title} (${it.lat}, ${it.lon})" }
    }

    class Marker(val title: String, val lat: Double, val lon: Double) : java.io.Serializable
}
