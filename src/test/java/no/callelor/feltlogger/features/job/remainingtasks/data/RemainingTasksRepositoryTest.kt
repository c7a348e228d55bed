/*
 * Tests the repository against one in-memory task layer with seven records of mixed attribute
 * types, checking the flat and grouped UI models and the empty messages. Each test shares the same
 * repository and layer and runs the suspend call under runBlocking. Records whose completed date
 * holds a non-zero number or any date text are expected to drop out. Entries with zero as a
 * double, a long or the text " 0 " are expected to stay.
 */
package no.callelor.feltlogger.features.job.remainingtasks.data

import kotlinx.coroutines.runBlocking
import no.callelor.common.FieldValue
import no.callelor.common.GeometryType
import no.callelor.common.model.map.MapGeometry
import no.callelor.common.model.map.MapGeometryType
import no.callelor.common.model.resources.PropertiesStringResolver
import no.callelor.feature.formengine.FormField
import no.callelor.feature.formengine.model.FormEngineTypes
import no.callelor.feltlogger.datasources.layers.RecordAttributes
import no.callelor.feltlogger.datasources.layers.TaskForm
import no.callelor.feltlogger.datasources.layers.TaskLayer
import no.callelor.feltlogger.datasources.layers.TaskRecord
import no.callelor.feltlogger.features.job.remainingtasks.AllForJobTask
import no.callelor.feltlogger.features.job.remainingtasks.RemainingTasksArguments
import no.callelor.feltlogger.features.navigation.destinations.FormEngineDestination
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class RemainingTasksRepositoryTest {
    private val repository = RemainingTasksRepository(PropertiesStringResolver())

    /**
     * Only the Pipe record carries this closed ring, so only its task expects a MapGeometry;
     * Road's blank " " geometry expects null.
     */
    private val polygon = "POLYGON ((0 0, 1 0, 1 1, 0 0))"

    /**
     * The safe casts put each value into at most one slot by its Kotlin type, e.g. 3 to 0L sets
     * only longValue; an Int value would fill none.
     */
    private fun row(name: String, geometry: String, vararg values: Pair<Int, Any>) = TaskRecord(
        name,
        geometry,
        RecordAttributes(
            values.map { (id, value) ->
                FieldValue(id, doubleValue = value as? Double, longValue = value as? Long, stringValue = value as? String)
            },
        ),
    )

    // Fields: 1 _globalId, 2 _orderId, 3 completed_date_Date, 4 timber_contract, 5 forest_owner_name, 6 status.
    private val layer = TaskLayer(
        "Tasks",
        TaskForm(
            fields = listOf("_globalId", "_orderId", "completed_date_Date", "timber_contract", "forest_owner_name", "status")
                .mapIndexed { index, name -> FormField(index + 1, name) },
            descriptionField = FormField(6, "status"),
            records = listOf(
                row("Pipe", polygon, 2 to "A1", 3 to 0.0, 4 to "K-1"),
                row("Done double", "", 3 to 5.0),
                row("", "", 1 to "g-2", 6 to "Fence repair", 3 to " 0 ", 4 to "K-1", 5 to "Ola"),
                row("Done long", "", 3 to 1L),
                row("Road", " ", 2 to "A2", 3 to 0L, 4 to "<No value>", 5 to " "),
                row("Done text", "", 3 to "2026-01-01"),
                TaskRecord("", "", null),
            ),
            geometryType = GeometryType.POLYGON,
        ),
    )

    /**
     * globalId is null only for the add button; records lacking a _globalId field expect "".
     */
    private fun link(orderId: String?, globalId: String?, readOnly: Boolean = false) =
        FormEngineLink(FormEngineDestination(FormEngineTypes.Feature("job", orderId, "Tasks", globalId, readOnly)))

    @Test
    fun `ui model lists the open tasks last first, with the add button`() = runBlocking {
        val model = repository.loadUiModel("job", null, layer, isReadOnly = false)

        // Records appear in reverse order: the attribute-less record comes first, titled by the
        // layer name with id "#". The global-id record is titled by its status description field.
        // All three done records are absent.
        val expected = listOf(
            RemainingTask("#", "Tasks", null, link(null, "")),
            RemainingTask("A2#Road", "Road", null, link("A2", "")),
            RemainingTask("g-2", "Fence repair", null, link(null, "g-2")),
            RemainingTask("A1#Pipe", "Pipe", MapGeometry(polygon, MapGeometryType.Polygon), link("A1", "")),
        )
        assertEquals(listOf(TaskSection(null, null, expected)), model.sections)
        assertEquals(AddButton("Add task", link(null, null)), model.buttonAdd)
        assertEquals("No tasks remain.", model.emptyMessage)
    }

    @Test
    fun `read-only ui model has no add button, and its links carry the org id`() = runBlocking {
        val model = repository.loadUiModel("job", "org", layer, isReadOnly = true)

        assertNull(model.buttonAdd)
        // The org id replaces the order id prefix even where _orderId is set (A2 becomes
        // org#Road); the global id g-2 is kept as is.
        assertEquals(listOf("org#", "org#Road", "g-2", "org#Pipe"), model.sections.single().tasks.map { it.id })
        // The third task is the global-id record; its link takes org as order id and carries
        // readOnly.
        assertEquals(link("org", "g-2", readOnly = true), model.sections.single().tasks[2].nextEdit)
    }

    @Test
    fun `grouped ui model keys sections by contract, then order id, then other tasks`() = runBlocking {
        val model = repository.loadGroupedUiModel("job", layer)

        // Road's "<No value>" contract counts as none, so it groups by order id A2. Tasks with
        // neither key fall under "Other tasks", listed first. K-1 takes the subtitle "Ola" from
        // g-2, since Pipe has no owner.
        assertEquals(
            listOf(
                Triple("Other tasks", null, listOf("#")),
                Triple("A2", null, listOf("A2#Road")),
                Triple("K-1", "Ola", listOf("g-2", "A1#Pipe")),
            ),
            model.sections.map { section -> Triple(section.label, section.subtitle, section.tasks.map { it.id }) },
        )
        assertNull(model.buttonAdd)
    }

    @Test
    fun `empty message depends on whose tasks are shown`() = runBlocking {
        // The message is chosen by the argument type alone.
        assertEquals("This organisation has no tasks.", repository.resolveEmptyMessage(RemainingTasksArguments.AllForOrg("org")))
        assertEquals("This job has no tasks.", repository.resolveEmptyMessage(AllForJobTask))
    }
}
