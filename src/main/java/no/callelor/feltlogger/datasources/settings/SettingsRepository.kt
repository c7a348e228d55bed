/*
 * Wraps one preferences DataStore and turns it into flows for the theme, the map blending flag and
 * a full settings snapshot. It also offers suspend writes for the theme and the blending flag. Key
 * and default fields are public because helper classes that are given this repository read them.
 * The upload counter, the strava index and the zoom-controls key stay private and are reached
 * through countOf, indexOf and readShowMapZoomControls.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * The app's settings, all kept in one [dataStore]; the keys and defaults are read by
 * [SettingsLoader], [ThemeModeMapper], [ThemeApplier] and [BoolPrefCollector].
 */
class SettingsRepository(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * The settings test stores an unknown text under this key and expects themeFlow to give Auto.
     */
    val themeKey = stringPreferencesKey("theme_mode")
    val blendKey = booleanPreferencesKey("maps_graphics_blending_on")
    val showGalleryKey = booleanPreferencesKey("show_gallery")
    val showGalleryDefault = true
    val showAutoZoomToTrackKey = booleanPreferencesKey("show_auto_zoom_to_track")
    val showAutoZoomToTrackDefault = false
    val resetMapViewAtStartKey = booleanPreferencesKey("reset_map_view_at_start")
    val resetMapViewAtStartDefault = false
    val resetMapRotationAtStartKey = booleanPreferencesKey("reset_map_rotation_at_start")
    val resetMapRotationAtStartDefault = true
    val addEveryNthPointQueueSizeKey = intPreferencesKey("add_every_nth_point_queue_size")
    val addEveryNthPointQueueSizeDefault = 1
    private val uploadCounterKey = intPreferencesKey("upload_to_strava_button_counter")
    private val stravaIndexKey = intPreferencesKey("show_strava")
    private val showMapZoomControlsKey = booleanPreferencesKey("show_map_zoom_controls")

    val dataSource = SettingsDataSource(dataStore)

    val themeFlow: Flow<ThemeMode> = ThemeFlow(dataStore.data, this)

    /** The stored blending flag; when none is stored, the default is saved and emitted. */
    val blendingFlow: Flow<Boolean?> = flow { dataStore.data.collect(BoolPrefCollector<Preferences>(this, this@SettingsRepository)) }

    /**
     * combine waits for a first value from both flows, then emits a new snapshot whenever either
     * one changes.
     */
    val settingsFlow: Flow<SettingsSnapshot> = combine(dataStore.data, themeFlow, SettingsLoader(this))

    /**
     * edit runs ThemeApplier as one atomic transaction on the stored preferences.
     */
    suspend fun setTheme(mode: ThemeMode) {
        dataStore.edit(ThemeApplier(this, mode))
    }

    suspend fun persistDefault(value: Boolean) {
        dataStore.edit { it[blendKey] = value }
    }

    fun countOf(preferences: Preferences): Int = preferences[uploadCounterKey] ?: 0

    /**
     * A missing index counts as 0, and stored values are clamped; in the test, 5 becomes 2.
     */
    fun indexOf(preferences: Preferences): Int = IndexCycler.clamp(preferences[stravaIndexKey] ?: 0)

    suspend fun readShowMapZoomControls(): Boolean = dataSource.read(showMapZoomControlsKey, true)
}
