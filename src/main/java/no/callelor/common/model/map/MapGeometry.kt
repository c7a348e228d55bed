package no.callelor.common.model.map

/** A geometry as its stored text (e.g. WKT), with the kind of shape it is. */
data class MapGeometry(
    val geometry: String,
    val type: MapGeometryType,
)

enum class MapGeometryType {
    Point,
    PolyLine,
    Polygon,
}
