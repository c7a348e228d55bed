/*
 * Stacks a job's summary, an optional content slot and a row of Edit and More buttons that one
 * flag enables or disables together.
 */
package no.callelor.common.ui.compose.widgets.summary.item

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A job's [summary], its optional [summaryContent], then the Edit and More buttons. */
@Composable
fun JobItemSummary(
    modifier: Modifier,
    summary: String,
    isEnabled: Boolean,
    summaryContent: (@Composable () -> Unit)?,
    firstButton: () -> Unit,
    secondButton: () -> Unit,
) {
    // The padding is added inside whatever the caller's modifier sets.
    Column(modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(summary)
        // A null slot adds nothing, which leaves the buttons right under the summary.
        summaryContent?.invoke()
        Row {
            Button(firstButton, enabled = isEnabled) { Text("Edit") }
            // More sits 8 dp to the right of Edit.
            OutlinedButton(secondButton, Modifier.padding(start = 8.dp), enabled = isEnabled) { Text("More") }
        }
    }
}
