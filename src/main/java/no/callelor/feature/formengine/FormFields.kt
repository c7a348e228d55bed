package no.callelor.feature.formengine

import no.callelor.common.FieldValue

/** A field of a form, as its rows refer to it by [id]. */
data class FormField(
    val id: Int,
    val name: String,
)

fun findField(fields: List<FormField>, name: String): FormField? = fields.firstOrNull { it.name == name }

/** The field's value in the row as text, or null when the row has none. */
fun findValue(field: FormField, values: List<FieldValue>): String? =
    values.firstOrNull { it.fieldId == field.id }?.run {
        stringValue ?: longValue?.toString() ?: doubleValue?.toString()
    }
