/*
 * Shows the entries of loaded job content as a list with labels hidden, and turns a tap on an
 * entry into the job action at the same index; any other content shows nothing.
 */
package no.callelor.feltlogger.features.job.jobscreen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import no.callelor.designsystem.compose.ui.list.EntryList
import no.callelor.feltlogger.features.job.jobscreen.model.JobAction
import no.callelor.feltlogger.features.job.jobscreen.model.JobContent
import no.callelor.feltlogger.features.job.jobscreen.model.JobContentLoaded

@Composable
fun JobEntryList(
    modifier: Modifier,
    content: JobContent,
    onClick: (JobAction) -> Any,
) {
    when (content) {
        is JobContentLoaded -> {
            val entries = content.list.entries
            EntryList(
                modifier = modifier,
                entries = entries,
                hideLabel = true,
                onClick = { onEntryClick(content, onClick, it) },
            )
        }
        else -> {}
    }
}

private fun onEntryClick(
    content: JobContentLoaded,
    onClick: (JobAction) -> Any,
    index: Int,
) {
    // Entries and actions are paired only by position, so a tap on index 3 when actions holds
    // three items finds no action and is ignored.
    content.list.actions.getOrNull(index)?.let {
        onClick(it)
    }
}
