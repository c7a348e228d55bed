/*
 * Turns each Preferences emission into the stored blend flag; when none is stored yet, it saves
 * BlendingPolicy's default through the owner before emitting that default downstream.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BoolPrefCollector<T>(
    private val downstream: FlowCollector<Boolean?>,
    private val owner: SettingsRepository,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Any value that is not Preferences throws ClassCastException here.
        val preferences = value as Preferences

        val stored = preferences[owner.blendKey]
        if (stored != null) {
            downstream.emit(stored)
        } else {
            // Nothing stored yet: save the default, then emit it
            val default = BlendingPolicy.defaultValue()

            owner.persistDefault(default)

            downstream.emit(default)
        }
    }
}
