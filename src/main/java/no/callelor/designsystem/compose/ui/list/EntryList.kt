package no.callelor.designsystem.compose.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** One line of an [EntryList]: a [label] and its [text]. */
data class Entry(
    val label: String,
    val text: String,
)

/** The entries one below the other; a click on one gives its index. With [hideLabel], only the texts show. */
@Composable
fun EntryList(
    modifier: Modifier,
    entries: List<Entry>,
    hideLabel: Boolean,
    onClick: (Int) -> Unit,
) {
    Column(modifier) {
        entries.forEachIndexed { index, entry ->
            Row(Modifier.fillMaxWidth().clickable { onClick(index) }.padding(vertical = 8.dp)) {
                if (!hideLabel) Text(entry.label, Modifier.padding(end = 8.dp), fontWeight = FontWeight.Bold)
                Text(entry.text)
            }
        }
    }
}
