/*
 * Turns a task layer's form records into the UI model for remaining tasks, either as one unlabeled
 * section with an optional add button or as labelled groups. Both public loaders go through
 * collectTasks. It walks the records in reverse order, drops rows whose completed-date field holds
 * a value, and builds each task's id, description, map location and form link. Each task is
 * returned with its raw field values, so the grouped loader can read the contract, order and owner
 * fields after filtering. All user-facing text comes from the injected StringResolver.
 */
package no.callelor.feltlogger.features.job.remainingtasks.data

import no.callelor.common.FieldValue
import no.callelor.common.GeometryType
import no.callelor.common.model.map.MapGeometry
import no.callelor.common.model.map.MapGeometryType
import no.callelor.common.model.resources.StringResolver
import no.callelor.feature.formengine.findField
import no.callelor.feature.formengine.findValue
import no.callelor.feature.formengine.model.FormEngineTypes
import no.callelor.feltlogger.datasources.layers.TaskLayer
import no.callelor.feltlogger.features.job.remainingtasks.AllForJobTask
import no.callelor.feltlogger.features.job.remainingtasks.RemainingTasksArguments
import no.callelor.feltlogger.features.navigation.destinations.FormEngineDestination
import resources.StringResources
import resources.addTaskButtonLabel
import resources.noJobTasksMessage
import resources.noOrgTasksMessage
import resources.noRemainingTasksMessage
import resources.otherTasksSectionLabel

class RemainingTasksRepository(private val dataSource: StringResolver) {

    /**
     * Builds the flat view. orgId is passed to collectTasks as the task id, so when it is non-null
     * every task's link carries it as orderId instead of the row's own _orderId value. The add
     * button is left out in read-only mode; otherwise it opens a new feature form for the same job
     * and layer.
     */
    suspend fun loadUiModel(
        jobId: String,
        orgId: String?,
        metadata: TaskLayer,
        isReadOnly: Boolean,
    ): RemainingTasksUiModel {
        val tasks = collectTasks(jobId, metadata.name, metadata, isReadOnly, orgId).map { it.task }
        val sections = listOf(
            TaskSection(label = null, tasks = tasks),
        )
        val button = if (isReadOnly) null else {
            AddButton(
                label = dataSource.getString(StringResources.addTaskButtonLabel),
                link = FormEngineLink(
                    FormEngineDestination(
                        FormEngineTypes.Feature(jobId = jobId, orderId = orgId, layerName = metadata.name),
                    ),
                ),
            )
        }
        val emptyMessage = dataSource.getString(StringResources.noRemainingTasksMessage)
        return RemainingTasksUiModel(sections = sections, buttonAdd = button, emptyMessage = emptyMessage)
    }

    /**
     * Groups the tasks into sections keyed by the task's `timber_contract` value, falling back
     * to its `_orderId` value and then to a common fallback label. Each section's subtitle is the
     * first non-blank `forest_owner_name` value among its tasks.
     */
    suspend fun loadGroupedUiModel(
        jobId: String,
        metadata: TaskLayer,
    ): RemainingTasksUiModel {
        val fields = metadata.form.fields
        // A lookup yields null when the form has no field list or lacks that name, and each later
        // read then falls through to the next ?: fallback.
        val contractField = fields?.let { findField(it, "timber_contract") }
        val ownerField = fields?.let { findField(it, "forest_owner_name") }
        val taskIdField = fields?.let { findField(it, "_orderId") }
        val taskWithValues = collectTasks(jobId, metadata.name, metadata, isReadOnly = false, taskId = null)
        // linkedMapOf keeps sections in the order their first task appears, which is reverse
        // record order from collectTasks.
        val byContract = linkedMapOf<String, MutableList<TaskWithValues>>()
        for (entry in taskWithValues) {
            val values = entry.values
            val contract = contractField?.let { findValue(it, values) }?.toNonBlankValue()
                ?: taskIdField?.let { findValue(it, values) }?.toNonBlankValue()
                ?: dataSource.getString(StringResources.otherTasksSectionLabel)
            byContract.getOrPut(contract) { mutableListOf() }.add(entry)
        }
        val sections = byContract.map { (label, entries) ->
            val ownerLabel = entries.firstNotNullOfOrNull { entry ->
                ownerField?.let { findValue(it, entry.values) }?.toNonBlankValue()
            }
            TaskSection(label = label, subtitle = ownerLabel, tasks = entries.map { it.task })
        }
        val emptyMessage = dataSource.getString(StringResources.noRemainingTasksMessage)
        // The grouped view never offers an add button.
        return RemainingTasksUiModel(sections = sections, buttonAdd = null, emptyMessage = emptyMessage)
    }

    /**
     * The when is an expression without else, so it must cover every RemainingTasksArguments case;
     * a new case needs a branch here.
     */
    suspend fun resolveEmptyMessage(arguments: RemainingTasksArguments): String =
        when (arguments) {
            is RemainingTasksArguments.AllForOrg -> dataSource.getString(StringResources.noOrgTasksMessage)
            AllForJobTask -> dataSource.getString(StringResources.noJobTasksMessage)
        }

    private fun collectTasks(
        jobId: String,
        layerName: String,
        metadata: TaskLayer,
        isReadOnly: Boolean,
        taskId: String?,
    ): List<TaskWithValues> {
        val formData = metadata.form
        val descriptionField = formData.descriptionField
        val globalIdField = formData.fields?.let { findField(it, "_globalId") }
        val taskIdField = formData.fields?.let { findField(it, "_orderId") }
        // A null id disables the completed filter, because isValueEmptyFor then treats every row
        // as empty.
        val completedDateField =
            formData.fields?.let { findField(it, "completed_date_Date") }?.id
        // Any geometry type other than polyline or polygon is shown as a point.
        val geometryType = when (formData.geometryType) {
            GeometryType.POLYLINE -> MapGeometryType.PolyLine
            GeometryType.POLYGON -> MapGeometryType.Polygon
            else -> MapGeometryType.Point
        }
        val result = ArrayList<TaskWithValues>()
        for (record in formData.records.reversed()) {
            val rowValues = record.attributes?.values.orEmpty()
            // Rows with a completed date are no longer remaining tasks.
            if (!isValueEmptyFor(rowValues, completedDateField)) continue
            // The description falls back from the record name to the form's description field and
            // then to the layer name.
            val description = record.name.toNonBlankValue()
                ?: descriptionField?.let { findValue(it, rowValues) }?.toNonBlankValue()
                ?: layerName
            val resolvedTaskId = taskId
                ?: taskIdField?.let { findValue(it, rowValues) }?.toNonBlankValue()
            val globalId = globalIdField?.let { findValue(it, rowValues) }.orEmpty()
            // Without a global id, the id is built from the task id and the record name: task id
            // 42 with name A gives 42#A, and a missing task id gives #A.
            val resolvedId = globalId.ifBlank { (resolvedTaskId ?: "") + "#" + record.name }
            // A blank geometry string leaves the task without a map location.
            val location = record.geometry.takeIf { it.isNotBlank() }
                ?.let { MapGeometry(it, geometryType) }
            // globalId may be empty here; the link still carries it along with the resolved order
            // id and the read-only flag.
            val link = FormEngineLink(
                FormEngineDestination(
                    FormEngineTypes.Feature(
                        jobId = jobId,
                        orderId = resolvedTaskId,
                        globalId = globalId,
                        layerName = layerName,
                        readOnly = isReadOnly,
                    ),
                ),
            )
            result += TaskWithValues(
                task = RemainingTask(id = resolvedId, description = description, location = location, nextEdit = link),
                values = rowValues,
            )
        }
        return result
    }

    /** True when the row holds no value, a zero or a blank value for the given field. */
    private fun isValueEmptyFor(values: List<FieldValue>, completedDateField: Int?): Boolean {
        // A missing field id, or no value for that field in the row, counts as empty.
        val fieldId = completedDateField ?: return true
        val value = values.firstOrNull { it.fieldId == fieldId } ?: return true
        // The first non-null of double, long and string decides the result: a double 0.0, a long 0
        // or the string " 0 " all count as empty, so that row stays a remaining task.
        return when {
            value.doubleValue != null -> value.doubleValue == 0.0
            value.longValue != null -> value.longValue == 0L
            value.stringValue != null -> value.stringValue?.trim().isNullOrEmpty() || value.stringValue?.trim() == "0"
            else -> true
        }
    }

    /**
     * Also rejects the literal "<No value>", so that string is treated like a blank one wherever a
     * label, description or id is chosen.
     */
    private fun String?.toNonBlankValue(): String? = takeIf { it.isNullOrBlank().not() && it != "<No value>" }
}

/**
 * Pairs a task with its row's field values, so grouping can read fields after filtering.
 */
private data class TaskWithValues(val task: RemainingTask, val values: List<FieldValue>)
