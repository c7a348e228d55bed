/*
 * Tests the settings repository against a real preferences file in a fresh temp folder. It covers
 * the theme and blending flows, the snapshot, the index cycler and the user data reset. The reset
 * runs in a child JVM because it ends its process. The test then checks the exit code, the log
 * line, the kept files and the launcher's marker file.
 */
package no.callelor.feltlogger.datasources.settings

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

/** Runs [UserDataResetter.reset] in a child JVM, since it ends the process. */
object ResetMain {
    @JvmStatic
    fun main(args: Array<String>) = UserDataResetter(args[0]).reset()
}

class SettingsRepositoryTest {
    @TempDir
    lateinit var dir: File

    /**
     * Lazy, so the store is created only after JUnit has injected the temp folder.
     */
    private val store by lazy { PreferenceDataStoreFactory.create { File(dir, "settings.preferences_pb") } }
    private val repository by lazy { SettingsRepository(store) }

    private fun store(change: (MutablePreferences) -> Unit) =
        runBlocking { store.edit { change(it) } }

    @Test
    fun `theme stream gives the saved mode, and Auto when none or an unknown one is stored`() = runBlocking {
        assertEquals(ThemeMode.Auto, repository.themeFlow.first())
        repository.setTheme(ThemeMode.Dark)
        assertEquals(ThemeMode.Dark, repository.themeFlow.first())
        // Both an empty store and an unknown text such as sepia must give Auto.
        store { it[stringPreferencesKey("theme_mode")] = "sepia" }
        assertEquals(ThemeMode.Auto, repository.themeFlow.first())
    }

    @Test
    fun `blending stream saves and gives the default when none is stored, and keeps a stored false`() = runBlocking {
        assertEquals(BlendingPolicy.defaultValue(), repository.blendingFlow.first())
        // Reading the flow must also have saved the default into the store.
        assertEquals(BlendingPolicy.defaultValue(), store.data.first()[repository.blendKey])
        store { it[repository.blendKey] = false }
        assertEquals(false, repository.blendingFlow.first())
    }

    @Test
    fun `snapshot reads defaults and stored values, the upload counter and the clamped index`() = runBlocking {
        val defaults = repository.settingsFlow.first()
        // With the counter at 0 the button is hidden; the stored 3 below makes it show.
        assertEquals(false, defaults.showUploadToStravaButton)
        assertEquals(0, defaults.showStrava)
        assertEquals(repository.resetMapViewAtStartDefault, defaults.resetMapViewAtStart)
        store {
            it[intPreferencesKey("upload_to_strava_button_counter")] = 3
            // The out-of-range index 5 is expected back as 2, the top of the clamp range.
            it[intPreferencesKey("show_strava")] = 5
            it[repository.addEveryNthPointQueueSizeKey] = 4
            it[booleanPreferencesKey("show_accuracy")] = false
        }
        repository.setTheme(ThemeMode.Light)
        val stored = repository.settingsFlow.first()
        // Comparing against a copy of the defaults proves that every other field is unchanged.
        assertEquals(
            defaults.copy(
                showUploadToStravaButton = true,
                uploadToStravaButtonCounter = 3,
                showStrava = 2,
                addEveryNthPointQueueSize = 4,
                showAccuracy = false,
                themeMode = ThemeMode.Light,
            ),
            stored,
        )
    }

    @Test
    fun `index cycler wraps after 2 and clamps to 0 to 2`() {
        // next steps 0, 1, 2 and wraps back to 0; an out-of-range 7 also gives 0.
        assertEquals(listOf(1, 2, 0, 0), listOf(0, 1, 2, 7).map(IndexCycler::next))
        assertEquals(listOf(0, 1, 2), listOf(-3, 1, 5).map(IndexCycler::clamp))
    }

    @Test
    fun `reset keeps the preserved files, logs, starts the launcher and exits 0`() {
        val data = File(dir, "data")
        val kept = setOf("mapsGraphicsBlendingOn.setting", "graphics_blending_can_blend_default.setting")
        (kept + "track.gpx" + "tiles/1.png").forEach { File(data, it).apply { parentFile.mkdirs() }.writeText("x") }
        val install = File(dir, "install").apply { mkdirs() }
        // The fake launcher only touches a started marker file in the install folder.
        File(install, "launcher").apply { writeText("#!/bin/sh\ntouch '$install/started'\n") }.setExecutable(true)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val child = ProcessBuilder(
            java, "-Dapp.dir=$install/app", "-cp", System.getProperty("java.class.path"), ResetMain::class.java.name, data.path,
        ).redirectErrorStream(true).start()
        // The output is read to the end before waitFor, so a full pipe cannot stall the child.
        val output = child.inputStream.bufferedReader().readText()

        assertEquals(0, child.waitFor(), output)
        assertTrue("I/DeleteUserData: User data deleted from $data" in output, output)
        // Only the two kept settings files remain; the track file and the tiles folder are gone.
        assertEquals(kept, data.list()!!.toSet())
        // Polls up to 50 times at 100 ms, about 5 seconds, because the launcher may finish after
        // the child has exited.
        assertTrue((1..50).any { File(install, "started").exists() || run { Thread.sleep(100); false } })
    }

    @Test
    fun `reset of a missing folder returns with nothing done`() {
        // This runs in the test's own JVM, so reset must return rather than exit here, and must
        // not create the folder.
        UserDataResetter(File(dir, "none").path).reset()
        assertTrue(!File(dir, "none").exists())
    }
}
