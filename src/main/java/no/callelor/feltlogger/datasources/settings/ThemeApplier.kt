/*
 * Writes the mode's value under the repository's theme key, as a suspend transform over
 * MutablePreferences that can be passed to an edit call.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class ThemeApplier(
    private val repository: SettingsRepository,
    private val mode: ThemeMode,
) : suspend (MutablePreferences) -> Unit {

    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[repository.themeKey] = mode.value
    }
}
