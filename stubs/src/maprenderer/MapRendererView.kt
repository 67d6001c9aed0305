// Stands in for the map renderer SDK: a plain view listing what it is given, one a line (the camera, the markers, the
// polygons); a tap on a listed marker or polygon goes to its click listener, a tap on the view itself to the view's.
package maprenderer

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

class MapRendererView(context: Context) : LinearLayout(context) {
    private var camera: String? = null
    private var markers = emptyList<Marker>()
    private var polygons = emptyList<Polygon>()
    private var onMarkerClick: (Marker) -> Unit = {}
    private var onPolygonClick: (Polygon) -> Unit = {}

    init {
        orientation = VERTICAL
    }

    fun setMarkers(markers: List<Marker>) {
        this.markers = markers
        render()
    }

    fun setPolygons(polygons: List<Polygon>) {
        this.polygons = polygons
        render()
    }

    fun moveCamera(lat: Double, lon: Double, zoom: Float) {
        camera = "camera ($lat, $lon) x$zoom"
        render()
    }

    fun fitBounds(south: Double, west: Double, north: Double, east: Double) {
        camera = "camera on ($south, $west) - ($north, $east)"
        render()
    }

    fun setOnMarkerClickListener(listener: (Marker) -> Unit) { onMarkerClick = listener }

    fun setOnPolygonClickListener(listener: (Polygon) -> Unit) { onPolygonClick = listener }

    /** Rewrites the listed lines in place, so an unchanged listing lays out nothing anew. */
    private fun render() {
        val lines = listOfNotNull(camera?.let { it to null }) +
            markers.map { m -> "${m.title} (${m.lat}, ${m.lon})" to { onMarkerClick(m) } } +
            polygons.map { p -> (listOf(p.title) + p.points.map { "(${it.first}, ${it.second})" }).joinToString(" ") to { onPolygonClick(p) } }
        while (childCount > lines.size) removeViewAt(childCount - 1)
        lines.forEachIndexed { i, (text, click) ->
            val view = getChildAt(i) as? TextView ?: TextView(context).also(::addView)
            if (view.text.toString() != text) view.text = text
            view.setOnClickListener(click?.let { c -> OnClickListener { c() } })
        }
    }

    class Marker(val title: String, val lat: Double, val lon: Double) : java.io.Serializable {
        @Transient var tag: Any? = null
    }

    class Polygon(val title: String, val points: List<Pair<Double, Double>>) {
        var tag: Any? = null
    }
}
