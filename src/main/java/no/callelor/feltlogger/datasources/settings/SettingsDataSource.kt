package no.callelor.feltlogger.datasources.settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.flow.first

/** Reads single settings from the DataStore, each falling back to its default. */
class SettingsDataSource(
    private val dataStore: DataStore<Preferences>,
) {
    suspend fun <T> read(key: Preferences.Key<T>, default: T): T = dataStore.data.first()[key] ?: default

    suspend fun readEnabled() = read(booleanPreferencesKey("tracking_enabled"), false)

    /** Epoch milliseconds of the last update, 0 when never updated. */
    suspend fun readUpdatedAt() = read(longPreferencesKey("updated_at"), 0L)

    suspend fun readTrackLoggingEnabled() = read(booleanPreferencesKey("track_logging_enabled"), false)

    suspend fun readShowDst() = read(booleanPreferencesKey("show_dst"), false)

    suspend fun readShowAccuracy() = read(booleanPreferencesKey("show_accuracy"), true)
}
