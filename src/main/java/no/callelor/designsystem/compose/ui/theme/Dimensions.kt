/*
 * Holds shared size constants for the design system.
 */
package no.callelor.designsystem.compose.ui.theme

import androidx.compose.ui.unit.dp

object Dimensions {
    val cardCornerRadius = 12.dp
}
