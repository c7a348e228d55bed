/*
 * Draws one job as a card from a JobViewState and turns every tap into a JobAction passed to
 * onAction. It holds no state of its own: the caller owns the state and decides what each action
 * does. An optional header comes from jobDetails, followed by the entries of jobListItems in their
 * list order. Detail entries become summaries that may hold a report volume picker, and action
 * entries become clickable rows.
 */
package no.callelor.feltlogger.features.job.jobscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import no.callelor.common.ui.compose.widgets.summary.item.JobItemSummary
import no.callelor.feltlogger.common.reportvolume.picker.ReportVolumeScreen
import no.callelor.feltlogger.datasources.skogdata.reportvolume.ReportVolumeArgument
import no.callelor.feltlogger.features.job.jobscreen.state.JobAction
import no.callelor.feltlogger.features.job.jobscreen.state.JobActionItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobDetailItem
import no.callelor.feltlogger.features.job.jobscreen.state.JobEffect
import no.callelor.feltlogger.features.job.jobscreen.state.JobViewState
import no.callelor.feltlogger.features.navigation.destinations.ReportVolumeRequest
import org.jetbrains.compose.resources.painterResource

/**
 * Stateless, so the screen recomposes from whatever JobViewState the caller passes in and changes
 * nothing itself.
 */
@Composable
fun JobScreen(
    state: JobViewState,
    onAction: (JobAction) -> Unit,
) {
    // Content is dimmed while the job cannot be edited
    val alpha = if (state.isEditable) 1f else 0.5f
    Card(
        modifier = Modifier
            .alpha(alpha)
            .padding(horizontal = 16.dp)
            .padding(bottom = 16.dp)
    ) {
        // Copied into a local so the null check below can smart-cast it for the header.
        val detailsViewState = state.jobDetails
        // With no jobDetails the header row is skipped and the card starts directly with the list
        // items.
        if (detailsViewState != null) {
            Row(
                modifier = Modifier
                    .alpha(alpha)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 38dp circle in the surface variant colour, with the 20dp icon centred inside
                // it.
                Box(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(38.dp)
                        .background(MaterialTheme.colorScheme.surfaceVariant, CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The title is also used as the icon's content description for accessibility.
                    Icon(
                        painter = painterResource(detailsViewState.icon.drawable),
                        contentDescription = detailsViewState.title,
                        modifier = Modifier.size(20.dp)
                    )
                }
                // Stacks the title above the subtitle, to the right of the icon.
                Column {
                    Text(
                        detailsViewState.title,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The smaller subtitle line appears only when a subtitle is present.
                    if (detailsViewState.subtitle != null) {
                        Text(
                            detailsViewState.subtitle,
                            color = MaterialTheme.colorScheme.subtitleText,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
        }

        // A JobDetailItem becomes a summary and a JobActionItem becomes an action row; any other
        // item type draws nothing. The summary's two buttons do nothing when the item's
        // startEditAction or secondButtonAction is null.
        state.jobListItems.forEach { item ->
            when (item) {
                is JobDetailItem ->
                    JobItemSummary(
                        modifier = Modifier,
                        summary = item.summary,
                        isEnabled = true,
                        summaryContent = item.reportVolumeHolder?.let { holder ->
                            {
                                // Appears only when the item has a reportVolumeHolder, since
                                // otherwise summaryContent is null. The picker's action sends a
                                // JobEffect wrapping a ReportVolumeRequest, and the cast requires
                                // the holder's argument to be a ReportVolumeArgument.
                                ReportVolumeScreen(
                                    modifier = Modifier,
                                    holder = holder,
                                    onAction = { onAction(JobEffect(ReportVolumeRequest(holder.argument as ReportVolumeArgument))) }
                                )
                            }
                        },
                        firstButton = { item.startEditAction?.let { onAction(it) } },
                        secondButton = { item.secondButtonAction?.let { onAction(it) } },
                    )

                is JobActionItem ->
                    ActionListItem(
                        modifier = Modifier,
                        item = item,
                        isEnabled = true,
                        onClicked = { onAction(item.action) }
                    )
            }
        }
    }

}
