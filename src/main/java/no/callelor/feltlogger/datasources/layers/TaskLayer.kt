package no.callelor.feltlogger.datasources.layers

import no.callelor.common.FieldValue
import no.callelor.common.GeometryType
import no.callelor.feature.formengine.FormField

/** A map layer of tasks, with its form and rows. */
data class TaskLayer(
    val name: String,
    val form: TaskForm,
)

data class TaskForm(
    val fields: List<FormField>?,
    val descriptionField: FormField?,
    val records: List<TaskRecord>,
    val geometryType: GeometryType?,
)

/** A row of the layer; [geometry] is its stored text, blank when it has none. */
data class TaskRecord(
    val name: String,
    val geometry: String,
    val attributes: RecordAttributes?,
)

data class RecordAttributes(
    val values: List<FieldValue>,
)
