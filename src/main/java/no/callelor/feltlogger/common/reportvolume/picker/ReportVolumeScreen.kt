package no.callelor.feltlogger.common.reportvolume.picker

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** What the report-volume picker opens with. */
class ReportVolumeHolder(
    val argument: Any,
)

/** The entry to the report-volume picker: a click calls [onAction]. */
@Composable
fun ReportVolumeScreen(
    modifier: Modifier,
    holder: ReportVolumeHolder,
    onAction: () -> Unit,
) {
    TextButton(onAction, modifier) { Text("Report volume") }
}
