package no.callelor.feltlogger.features.job.jobscreen.model

import no.callelor.designsystem.compose.ui.button.ActionButtonState
import no.callelor.designsystem.compose.ui.list.Entry

/** The job screen's one action type, under the name the card uses. */
typealias JobAction = no.callelor.feltlogger.features.job.jobscreen.state.JobAction

data class JobItemState(
    val map: JobItemMap?,
    val header: JobItemHeaderState,
    val content: JobContent,
    val button: JobItemButton,
)

/** The map of [feature], a feature id of the card's map images. */
data class JobItemMap(
    val feature: String,
    val clickAction: JobAction,
    val addAction: JobAction,
)

data class JobItemHeaderState(
    val title: String,
    val subtitle: String?,
)

data class JobItemButton(
    val state: ActionButtonState,
    val action: JobAction,
)

sealed interface JobContent

data object JobContentLoading : JobContent

data class JobContentLoaded(
    val list: JobEntries,
) : JobContent

/** The entries and, at the same index, the action a click on each sends. */
data class JobEntries(
    val entries: List<Entry>,
    val actions: List<JobAction>,
)
