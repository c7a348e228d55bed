/*
 * Builds a SettingsSnapshot from one Preferences value and an already resolved theme mode, and has
 * a suspend function type so it can be passed where such a lambda is expected. Some fields read
 * keys from the preferences with repository defaults. Others come from readers called with
 * repository.dataSource as the receiver, or from repository helpers.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.Preferences

internal class SettingsLoader(
    private val repository: SettingsRepository,
) : suspend (Preferences, ThemeMode) -> SettingsSnapshot {

    override suspend operator fun invoke(preferences: Preferences, themeMode: ThemeMode): SettingsSnapshot =
        with(repository.dataSource) {
            // The counter is read first because the Strava button flag is derived from it.
            val uploadToStravaButtonCounter = repository.countOf(preferences)
            val trackingEnabled = readEnabled()
            val updatedAt = readUpdatedAt()
            val trackLoggingEnabled = readTrackLoggingEnabled()
            // The button shows only for a positive count, so a count of 0 hides it and a count of
            // 1 shows it.
            val showUploadToStravaButton = uploadToStravaButtonCounter > 0
            val showStrava = repository.indexOf(preferences)
            // A missing key falls back to the repository's matching default.
            val showGallery = preferences[repository.showGalleryKey] ?: repository.showGalleryDefault
            val showAutoZoomToTrack = preferences[repository.showAutoZoomToTrackKey] ?: repository.showAutoZoomToTrackDefault
            val resetMapViewAtStart = preferences[repository.resetMapViewAtStartKey] ?: repository.resetMapViewAtStartDefault
            val resetMapRotationAtStart = preferences[repository.resetMapRotationAtStartKey] ?: repository.resetMapRotationAtStartDefault
            val showDST = readShowDst()
            val showAccuracy = readShowAccuracy()
            val addEveryNthPointQueueSize = preferences[repository.addEveryNthPointQueueSizeKey] ?: repository.addEveryNthPointQueueSizeDefault
            val showMapZoomControls = repository.readShowMapZoomControls()
            // Arguments are positional and must follow SettingsSnapshot's parameter order, which
            // differs from the read order above, for example updatedAt.
            SettingsSnapshot(
                trackingEnabled,
                trackLoggingEnabled,
                showUploadToStravaButton,
                uploadToStravaButtonCounter,
                showStrava,
                showDST,
                showAccuracy,
                addEveryNthPointQueueSize,
                showMapZoomControls,
                updatedAt,
                showGallery,
                showAutoZoomToTrack,
                resetMapViewAtStart,
                resetMapRotationAtStart,
                themeMode,
            )
        }
}
