/*
 * Maps each Preferences emission to a ThemeMode by comparing the stored theme value against the
 * Dark and Light values.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ThemeModeMapper<T>(
    private val downstream: FlowCollector<ThemeMode>,
    private val owner: SettingsRepository,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences
        val stored = preferences[owner.themeKey]
        // A missing key or an unrecognized value becomes Auto, so each emission yields exactly one
        // mode.
        val mode = when (stored) {
            ThemeMode.Dark.value -> ThemeMode.Dark
            ThemeMode.Light.value -> ThemeMode.Light
            else -> ThemeMode.Auto
        }
        downstream.emit(mode)
    }
}
