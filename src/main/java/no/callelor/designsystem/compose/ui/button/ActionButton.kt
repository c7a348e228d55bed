/*
 * Draws a text button whose label and enabled flag both come from one state object.
 */
package no.callelor.designsystem.compose.ui.button

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

data class ActionButtonState(
    val text: String,
    val isEnabled: Boolean = true,
)

@Composable
fun ActionButton(
    modifier: Modifier,
    state: ActionButtonState,
    onClick: () -> Unit,
) {
    /**
     * When isEnabled is false, clicks never reach onClick.
     */
    TextButton(onClick, modifier, enabled = state.isEnabled) { Text(state.text) }
}
