/*
 * Models what the job screen shows and what its clicks ask for: an editable flag, optional job
 * details, and a list of items that are either detail items or plain action rows.
 */
package no.callelor.feltlogger.features.job.jobscreen.state

import no.callelor.feltlogger.common.reportvolume.picker.ReportVolumeHolder
import no.callelor.feltlogger.features.navigation.destinations.ReportVolumeRequest
import org.jetbrains.compose.resources.DrawableResource

/** What a click on the job screen asks for. */
interface JobAction

/** Asks for the report-volume picker. */
data class JobEffect(
    val request: ReportVolumeRequest,
) : JobAction

data class JobViewState(
    val isEditable: Boolean,
    val jobDetails: JobDetailsViewState?,
    val jobListItems: List<JobListItem>,
)

data class JobIcon(
    val drawable: DrawableResource,
)

data class JobDetailsViewState(
    val icon: JobIcon,
    val title: String,
    val subtitle: String?,
)

sealed interface JobListItem

/**
 * Each action may be null, and the screen test expects such buttons to send nothing.
 */
data class JobDetailItem(
    val summary: String,
    val reportVolumeHolder: ReportVolumeHolder?,
    val startEditAction: JobAction?,
    val secondButtonAction: JobAction?,
) : JobListItem

data class JobActionItem(
    val text: String,
    val action: JobAction,
) : JobListItem
