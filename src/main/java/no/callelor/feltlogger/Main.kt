/*
 * Starts a desktop demo of the job screen. It opens a settings store in a data folder, reads the
 * saved theme and loads remaining tasks from a built-in sample layer. It then shows a window with
 * the job screen above a job item card. Every action is printed, and onAction acts only on
 * SwitchTheme, saving the next theme mode, which flows back into the window's colour scheme. The
 * theme read and the task load block before the window opens, so the first frame already has both.
 */
package no.callelor.feltlogger

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import androidx.compose.ui.window.rememberWindowState
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import java.io.File
import kotlinx.coroutines.a.bG
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import no.callelor.common.FieldValue
import no.callelor.common.GeometryType
import no.callelor.common.model.resources.PropertiesStringResolver
import no.callelor.designsystem.compose.ui.button.ActionButtonState
import no.callelor.designsystem.compose.ui.list.Entry
import no.callelor.feature.formengine.FormField
import no.callelor.feature.map.mapfeatures.display.MapFeatureImage
import no.callelor.feltlogger.common.reportvolume.picker.ReportVolumeHolder
import no.callelor.feltlogger.datasources.layers.RecordAttributes
import no.callelor.feltlogger.datasources.layers.TaskForm
import no.callelor.feltlogger.datasources.layers.TaskLayer
import no.callelor.feltlogger.datasources.layers.TaskRecord
import no.callelor.feltlogger.datasources.settings.IndexCycler
import no.callelor.feltlogger.datasources.settings.SettingsRepository
import no.callelor.feltlogger.datasources.settings.ThemeMode
import no.callelor.feltlogger.datasources.skogdata.reportvolume.ReportVolumeArgument
import no.callelor.feltlogger.features.job.jobscreen.JobItemCard
import no.callelor.feltlogger.features.job.jobscreen.JobScreen
import no.callelor.feltlogger.features.job.jobscreen.model.JobContentLoaded
import no.callelor.feltlogger.features.job.jobscreen.model.JobEntries
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemButton
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemHeaderState
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemMap
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemState
import no.callelor.feltlogger.features.job.jobscreen.state.JobAction
import no.callelor.feltlogger.features.job.jobscreen.state.JobActionItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobDetailItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobDetailsViewState
import no.callelor.feltlogger.features.job.jobscreen.state.JobIcon
import no.callelor.feltlogger.features.job.jobscreen.state.JobViewState
import no.callelor.feltlogger.features.job.remainingtasks.data.RemainingTasksRepository
import resources.Drawables

/** A click in the window, named by what was clicked. */
data class Clicked(val what: String) : JobAction

/** Saves the next theme mode. */
data object SwitchTheme : JobAction

/**
 * A sample layer with three records in one form. Only the first record has a geometry. The first
 * two carry a value for field 1, and the third has a value only for field 2.
 */
private val taskLayer = TaskLayer(
    "Ditches",
    TaskForm(
        fields = listOf(FormField(1, "_globalId"), FormField(2, "completed_date_Date")),
        descriptionField = null,
        records = listOf(
            TaskRecord("Clear ditch", "POINT (10.75 59.91)", RecordAttributes(listOf(FieldValue(1, stringValue = "t-1")))),
            TaskRecord("Mark border", "", RecordAttributes(listOf(FieldValue(1, stringValue = "t-2")))),
            TaskRecord("Plant spruce", "", RecordAttributes(listOf(FieldValue(2, longValue = 1_765_000_000_000)))),
        ),
        geometryType = GeometryType.POINT,
    ),
)

/**
 * Fixed screen content: one detail item with a report-volume entry and Edit and More clicks, then
 * an action item that sends SwitchTheme.
 */
private val jobState = JobViewState(
    isEditable = true,
    jobDetails = JobDetailsViewState(JobIcon(Drawables.jobIcon), "Job 1: Thinning", "Stand 12, 4.2 ha"),
    jobListItems = listOf(
        JobDetailItem("Thinning of stand 12", ReportVolumeHolder(ReportVolumeArgument("job-1")), Clicked("edit"), Clicked("more")),
        JobActionItem("Switch theme", SwitchTheme),
    ),
)

/** Opens the app's window; its data folder is the `app.data` property, else `.feltlogger` in the user's home. */
fun main() {
    val dataDir = System.getProperty("app.data") ?: File(System.getProperty("user.home"), ".feltlogger").path
    // All preferences are kept in one file inside the data folder, and the theme is read and
    // written through it.
    val settings = SettingsRepository(PreferenceDataStoreFactory.create { File(dataDir, "settings.preferences_pb") })
    // Blocks once for the stored theme so that collectAsState below starts from it instead of from
    // a default.
    val firstTheme = runBlocking { settings.themeFlow.first() }
    // The task sections are flattened into one list, keeping section order, so the card gets a
    // single run of entries.
    val tasks = runBlocking { RemainingTasksRepository(PropertiesStringResolver()).loadUiModel("job-1", null, taskLayer, false) }
        .sections.flatMap { it.tasks }
    // Entries and actions are built from the same task list, so each entry's index matches its
    // Clicked action, as JobEntries pairs them by index.
    val cardState = JobItemState(
        map = JobItemMap("feature-1", Clicked("map"), Clicked("add")),
        header = JobItemHeaderState("Remaining tasks", taskLayer.name),
        content = JobContentLoaded(JobEntries(tasks.map { Entry(it.id, it.description) }, tasks.map { Clicked("task ${it.id}") })),
        button = JobItemButton(ActionButtonState("Open all tasks"), Clicked("open tasks")),
    )
    application {
        // The window recomposes whenever a new theme is stored; firstTheme only covers the time
        // until the flow emits.
        val theme by settings.themeFlow.collectAsState(firstTheme)
        // setTheme suspends, so a click launches it in a scope tied to the composition.
        val scope = rememberCoroutineScope()
        // Example: with Light (ordinal 1), IndexCycler.next gives 2, so Dark is saved. From Dark
        // it wraps to 0, which is Auto, as the settings test expects.
        val onAction = { action: JobAction ->
            println(action)
            if (action == SwitchTheme) scope.launch { settings.setTheme(ThemeMode.entries[IndexCycler.next(theme.ordinal)]) }
        }
        // Closing the window ends the whole application.
        Window(::exitApplication, rememberWindowState(height = 800.dp), title = "Feltlogger") {
            // Auto follows the system's dark setting; Light and Dark override it.
            val dark = if (theme == ThemeMode.Auto) isSystemInDarkTheme() else theme == ThemeMode.Dark
            MaterialTheme(if (dark) darkColorScheme() else lightColorScheme()) {
                Surface(Modifier.fillMaxSize()) {
                    // One scrolling column holds both the screen and the card, so the card is
                    // reached by scrolling below the job list.
                    Column(Modifier.verticalScroll(rememberScrollState()).padding(top = 16.dp)) {
                        JobScreen(jobState, onAction)
                        // The card's map feature id, feature-1, matches the featureId of the one
                        // image given. selected is fixed to true.
                        JobItemCard(
                            modifier = Modifier.padding(horizontal = 16.dp),
                            selected = true,
                            state = cardState,
                            onClick = onAction,
                            images = bG(listOf(MapFeatureImage("feature-1", Drawables.mapImage))),
                        )
                    }
                }
            }
        }
    }
}
