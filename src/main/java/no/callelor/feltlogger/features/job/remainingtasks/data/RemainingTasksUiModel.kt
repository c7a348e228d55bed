/*
 * Immutable data from the repository to the remaining-tasks screen: sections of tasks, each task
 * linking to a form-engine destination for editing.
 */
package no.callelor.feltlogger.features.job.remainingtasks.data

import no.callelor.common.model.map.MapGeometry
import no.callelor.feltlogger.features.navigation.destinations.FormEngineDestination

/**
 * UI model for the remaining-tasks screen: the task [sections], an optional [buttonAdd]
 * and an [emptyMessage].
 */
data class RemainingTasksUiModel(
    val sections: List<TaskSection>,
    val buttonAdd: AddButton?,
    val emptyMessage: String,
)

/**
 * label is null for the single ungrouped section, and subtitle is set only by the grouped view.
 */
data class TaskSection(
    val label: String?,
    val subtitle: String? = null,
    val tasks: List<RemainingTask>,
)

data class AddButton(
    val label: String,
    val link: FormEngineLink,
)

data class FormEngineLink(
    val destination: FormEngineDestination,
)

data class RemainingTask(
    val id: String,
    val description: String,
    val location: MapGeometry?,
    val nextEdit: FormEngineLink,
)
