package no.callelor.common

/** One field's value in a form row; at most one of the typed values is set. */
data class FieldValue(
    val fieldId: Int,
    val doubleValue: Double? = null,
    val longValue: Long? = null,
    val stringValue: String? = null,
)

enum class GeometryType {
    POINT,
    POLYLINE,
    POLYGON,
}
