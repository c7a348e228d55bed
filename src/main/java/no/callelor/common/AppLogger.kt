package no.callelor.common

/** The app's log: one line a message on standard output. */
object AppLogger {
    fun i(tag: String, message: String) = println("I/$tag: $message")
}
