/*
 * Small composables for a job item: a header with an optional smaller subtitle, and a full-width
 * text row that sends its action when clicked.
 */
package no.callelor.feltlogger.features.job.jobscreen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemHeaderState
import no.callelor.feltlogger.features.job.jobscreen.state.JobActionItem

/**
 * A named colour for subtitles, mapped to onSurfaceVariant so that it follows the light and dark
 * schemes.
 */
val ColorScheme.subtitleText: Color
    get() = onSurfaceVariant

@Composable
fun JobItemHeader(
    modifier: Modifier,
    state: JobItemHeaderState,
) {
    Column(modifier.padding(horizontal = 16.dp)) {
        Text(state.title, style = MaterialTheme.typography.titleMedium)
        // A null subtitle leaves only the title.
        state.subtitle?.let {
            Text(it, color = MaterialTheme.colorScheme.subtitleText, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun ActionListItem(
    modifier: Modifier,
    item: JobActionItem,
    isEnabled: Boolean,
    onClicked: () -> Unit,
) {
    // The padding comes after clickable, so the whole padded row reacts to clicks. With isEnabled
    // false, clicks are ignored.
    Text(
        item.text,
        modifier.fillMaxWidth().clickable(isEnabled, onClick = onClicked).padding(16.dp),
        color = MaterialTheme.colorScheme.primary,
    )
}
