/*
 * UI tests for the job screen, the job item card and the entry list. Every click is recorded into
 * one list, which is then compared to the expected actions in order. The card helper renders one
 * card with a single map image whose id is f and clicks the named nodes. It then checks that the
 * subtitle shows, that Road shows only with loaded content and that Add shows only with a map.
 */
package no.callelor.feltlogger.features.job.jobscreen

import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.v2.runComposeUiTest
import kotlinx.coroutines.a.bG
import no.callelor.designsystem.compose.ui.button.ActionButtonState
import no.callelor.designsystem.compose.ui.list.Entry
import no.callelor.feature.map.mapfeatures.display.MapFeatureImage
import no.callelor.feltlogger.common.reportvolume.picker.ReportVolumeHolder
import no.callelor.feltlogger.datasources.skogdata.reportvolume.ReportVolumeArgument
import no.callelor.feltlogger.features.job.jobscreen.model.JobContentLoaded
import no.callelor.feltlogger.features.job.jobscreen.model.JobContentLoading
import no.callelor.feltlogger.features.job.jobscreen.model.JobEntries
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemButton
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemHeaderState
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemMap
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemState
import no.callelor.feltlogger.features.job.jobscreen.state.JobAction
import no.callelor.feltlogger.features.job.jobscreen.state.JobActionItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobDetailItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobDetailsViewState
import no.callelor.feltlogger.features.job.jobscreen.state.JobEffect
import no.callelor.feltlogger.features.job.jobscreen.state.JobIcon
import no.callelor.feltlogger.features.job.jobscreen.state.JobViewState
import no.callelor.feltlogger.features.navigation.destinations.ReportVolumeRequest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import resources.Drawables

@OptIn(ExperimentalTestApi::class)
class JobScreenTest {
    /**
     * A data class, so recorded actions compare equal by name.
     */
    private data class Action(val name: String) : JobAction

    /**
     * By default JUnit makes a new test instance for each test method, so each test starts with an
     * empty list.
     */
    private val actions = mutableListOf<JobAction>()

    /**
     * Two entries but only one action: Road, at index 1, has no action, and the entry list test
     * relies on that.
     */
    private val entries = JobContentLoaded(JobEntries(listOf(Entry("1", "Pipe"), Entry("2", "Road")), listOf(Action("pipe"))))

    /**
     * A null content is rendered as the loading state.
     */
    private fun card(map: JobItemMap?, content: JobContentLoaded? = entries) = JobItemState(
        map,
        JobItemHeaderState("Remaining", "Ditches"),
        content ?: JobContentLoading,
        JobItemButton(ActionButtonState("Open all"), Action("open")),
    )

    private fun cardTest(state: JobItemState, clicks: List<String>) = runComposeUiTest {
        setContent {
            JobItemCard(Modifier, true, state, { actions += it }, bG(listOf(MapFeatureImage("f", Drawables.mapImage))))
        }
        onNodeWithText("Ditches").assertExists()
        // The word map clicks the image by its content description, f; any other word clicks the
        // node with that text.
        clicks.forEach { if (it == "map") onNodeWithContentDescription("f").performClick() else onNodeWithText(it).performClick() }
        onNodeWithText("Road").run { if (state.content == entries) assertExists() else assertDoesNotExist() }
        onNodeWithText("Add").run { if (state.map != null) assertExists() else assertDoesNotExist() }
    }

    @Test
    fun `job screen shows the header and sends each item's actions, also when not editable`() = runComposeUiTest {
        // The screen is not editable, yet the test expects every action to arrive.
        val state = JobViewState(
            isEditable = false,
            jobDetails = JobDetailsViewState(JobIcon(Drawables.jobIcon), "Job 1", "Stand 12"),
            jobListItems = listOf(
                JobDetailItem("Thinning", ReportVolumeHolder(ReportVolumeArgument("job")), Action("edit"), Action("more")),
                JobDetailItem("No volume", null, null, null),
                JobActionItem("Call owner", Action("call")),
            ),
        )
        setContent { JobScreen(state) { actions += it } }
        onNodeWithText("Stand 12").assertExists()
        // The second item's buttons have no action and send nothing.
        listOf("Edit", "More", "Report volume", "Call owner").forEach { text ->
            onAllNodesWithText(text).run { repeat(fetchSemanticsNodes().size) { get(it).performClick() } }
        }

        // Clicking Report volume is expected to send a JobEffect carrying the holder's argument,
        // job.
        val volume = JobEffect(ReportVolumeRequest(ReportVolumeArgument("job")))
        // The order follows the clicks: every Edit, every More, then Report volume, then Call
        // owner.
        assertEquals(listOf(Action("edit"), Action("more"), volume, Action("call")), actions)
    }

    @Test
    fun `item card with a map sends map, add, entry and button clicks`() {
        cardTest(card(JobItemMap("f", Action("map"), Action("add"))), listOf("map", "Add", "Pipe", "Open all"))
        // Each click gives one action in order, and Add sends the add action, not the map's.
        assertEquals(listOf("map", "add", "pipe", "open").map(::Action), actions)
    }

    @Test
    fun `item card without a map or loaded content still sends its button`() {
        // With no map and no entries, only the button is left to click.
        cardTest(card(null, null), listOf("Open all"))
        assertEquals(listOf(Action("open")), actions)
    }

    @Test
    fun `entry list sends the action at the entry's index, and nothing where there is none`() = runComposeUiTest {
        setContent { JobEntryList(Modifier, entries) { actions += it } }
        // Road is clicked first but has no action, so only Pipe's action is recorded.
        onNodeWithText("Road").performClick()
        onNodeWithText("Pipe").performClick()
        assertEquals(listOf(Action("pipe")), actions)
    }
}
