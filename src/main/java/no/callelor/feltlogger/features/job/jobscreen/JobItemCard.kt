/*
 * Lays out one job as a card, top to bottom: an optional map preview, a header, the entry list and
 * a full-width button. Every tap, whether on the map, its add control, an entry or the button,
 * reaches the caller as a JobAction through the single onClick callback, so the card holds no
 * state of its own. The selected flag and the images are only passed on to the map display.
 */
package no.callelor.feltlogger.features.job.jobscreen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.a.bG
import no.callelor.designsystem.compose.ui.button.ActionButton
import no.callelor.designsystem.compose.ui.theme.Dimensions
import no.callelor.feature.map.mapfeatures.display.MapFeatureDisplay
import no.callelor.feature.map.mapfeatures.display.MapFeatureImage
import no.callelor.feltlogger.features.job.jobscreen.model.JobAction
import no.callelor.feltlogger.features.job.jobscreen.model.JobContentLoaded
import no.callelor.feltlogger.features.job.jobscreen.model.JobItemState

@Composable
fun JobItemCard(
    modifier: Modifier,
    selected: Boolean,
    state: JobItemState,
    onClick: (JobAction) -> Unit,
    images: bG<MapFeatureImage>,
) {
    Card(modifier) {
        if (state.map != null) {
            MapFeatureDisplay(
                modifier = Modifier.padding(bottom = 8.dp),
                image = state.map.feature,
                images = images,
                selected = selected,
                // Only the top corners are rounded so the map lines up with the card edge
                shape = RoundedCornerShape(
                    topStart = Dimensions.cardCornerRadius,
                    topEnd = Dimensions.cardCornerRadius,
                ),
                onMapClick = { onClick(state.map.clickAction) },
                onAddClick = { onClick(state.map.addAction) },
            )
        }

        // Spacing depends on what sits around the header: without a map it gets 16dp top padding,
        // and with a map it relies on the map's 8dp bottom padding instead; it leaves 14dp below
        // when a loaded list follows, otherwise 16dp.
        JobItemHeader(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = if (state.content is JobContentLoaded) 14.dp else 16.dp)
                .padding(top = if (state.map == null) 16.dp else 0.dp),
            state = state.header,
        )

        // A (JobAction) -> Unit callback is accepted where (JobAction) -> Any is expected; for
        // content that isn't loaded, nothing is drawn here, so this padding does not apply.
        JobEntryList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 14.dp),
            content = state.content,
            onClick = onClick,
        )
        ActionButton(
            modifier = Modifier
                .sizeIn(minHeight = 56.dp)
                .fillMaxWidth(),
            state = state.button.state,
            onClick = { onSecondaryClick(onClick, state) },
        )
    }
}

private fun onSecondaryClick(onClick: (JobAction) -> Unit, state: JobItemState) {
    onClick(state.button.action)
}
