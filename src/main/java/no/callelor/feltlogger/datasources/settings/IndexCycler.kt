/*
 * Keeps an index within 0..2, so next(5) first clamps to 2 and then wraps to 0.
 */
package no.callelor.feltlogger.datasources.settings

object IndexCycler {

    // Steps through 0..2, wrapping back to 0
    fun next(current: Int): Int =
        ((current.coerceIn(0, 2)) + 1) % 3

    @JvmStatic
    fun clamp(value: Int): Int =
        value.coerceIn(0, 2)
}
