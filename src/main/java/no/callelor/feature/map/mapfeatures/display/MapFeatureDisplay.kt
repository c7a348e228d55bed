/*
 * Shows a feature's rendered map as a clickable tile that is full width and 160 dp tall, with an
 * Add button in its bottom-right corner. The caller passes the feature id as text along with a
 * list of images. The image whose featureId equals that id is drawn, cropped to fill the tile.
 * When the tile is selected, a 3 dp border in the theme's primary colour follows the same shape
 * the tile is clipped to.
 */
package no.callelor.feature.map.mapfeatures.display

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/** The rendered map of the feature [featureId]. */
data class MapFeatureImage(
    val featureId: String,
    val drawable: DrawableResource,
)

/**
 * Shows the map of feature [image], found among [images], framed when [selected]. A click on the
 * map calls [onMapClick], the Add button [onAddClick].
 */
@Composable
fun MapFeatureDisplay(
    modifier: Modifier,
    image: String,
    images: List<MapFeatureImage>,
    selected: Boolean,
    shape: Shape,
    onMapClick: () -> Unit,
    onAddClick: () -> Unit,
) {
    /**
     * Clip comes before clickable, so the click area and its ripple follow the shape too. An
     * unselected tile gets a transparent border rather than no border.
     */
    Box(
        modifier
            .fillMaxWidth()
            .height(160.dp)
            .clip(shape)
            .border(3.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Transparent, shape)
            .clickable(onClick = onMapClick),
    ) {
        // With no matching id the tile stays empty but still shows Add.
        images.firstOrNull { it.featureId == image }?.let {
            // The feature id is also the image's content description, and the card test finds the
            // image by it.
            Image(painterResource(it.drawable), image, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        Button(onAddClick, Modifier.align(Alignment.BottomEnd).padding(8.dp)) { Text("Add") }
    }
}
