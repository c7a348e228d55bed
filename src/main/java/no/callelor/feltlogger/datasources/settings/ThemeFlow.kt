/*
 * Adapts a Preferences flow into a ThemeMode flow: each collect subscribes upstream and routes
 * every emission through a new ThemeModeMapper to the downstream collector.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ThemeFlow(
    private val upstream: Flow<Preferences>,
    private val owner: SettingsRepository,
) : Flow<ThemeMode> {

    override suspend fun collect(downstream: FlowCollector<ThemeMode>) =
        upstream.collect(ThemeModeMapper<Preferences>(downstream, owner))
}
