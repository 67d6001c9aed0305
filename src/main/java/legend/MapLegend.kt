/*
 * The text entries a map legend shows.
 */
package legend

data class MapLegend(val entries: List<String>)
