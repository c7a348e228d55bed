package no.callelor.feltlogger.datasources.settings

/** The app's colour theme; [value] is what is stored under the theme key. */
enum class ThemeMode(val value: String) {
    Auto("auto"),
    Light("light"),
    Dark("dark"),
}

/** All settings at one moment, in the order [SettingsLoader] builds them. */
data class SettingsSnapshot(
    val trackingEnabled: Boolean,
    val trackLoggingEnabled: Boolean,
    val showUploadToStravaButton: Boolean,
    val uploadToStravaButtonCounter: Int,
    val showStrava: Int,
    val showDST: Boolean,
    val showAccuracy: Boolean,
    val addEveryNthPointQueueSize: Int,
    val showMapZoomControls: Boolean,
    val updatedAt: Long,
    val showGallery: Boolean,
    val showAutoZoomToTrack: Boolean,
    val resetMapViewAtStart: Boolean,
    val resetMapRotationAtStart: Boolean,
    val themeMode: ThemeMode,
)

object BlendingPolicy {
    /** Map graphics blending is on until the user turns it off. */
    fun defaultValue(): Boolean = true
}

/** Deletes the user's data. */
interface UserDataCleaner {
    fun reset()
}
