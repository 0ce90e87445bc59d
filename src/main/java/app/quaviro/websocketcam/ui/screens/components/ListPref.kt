/*
 * Shows a labelled settings row whose current value is picked from a dropdown, along with a fixed
 * list of camera resolutions and a preview that connects the two. ListPref keeps no state of its
 * own. The caller passes in the selected key and whether the menu is open, and learns of taps
 * through callbacks that it uses to update that state. The preview holds this state in remembered
 * variables and builds the key-to-value map from the resolution list.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.foundation.background
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.ui.theme.WebsocketCAMTheme

/**
 * The preview's menu shows entries in this order, because the map built from it keeps insertion
 * order. 640 by 640 comes before 512 by 512, so the menu is not sorted by size.
 */
val resolutions = listOf(
    CameraResolution(160, 120),    // QQVGA
    CameraResolution(224, 224),
    CameraResolution(320, 240),    // QVGA
    CameraResolution(416, 416),
    CameraResolution(640, 480),    // VGA
    CameraResolution(640, 640),
    CameraResolution(512, 512),
    CameraResolution(800, 600),    // SVGA
    CameraResolution(1280, 720)    // 720p HD
)

/**
 * The menu shows only the map's keys. A tap looks the key up again and passes the matching value
 * to onItemSelected. Tapping an item neither closes the menu nor changes selectedKey here, so the
 * caller must do both, for example by setting expanded to false in its handler. When onExpandClick
 * or onItemSelected is null, tapping the arrow or an item does nothing.
 */
@Composable
fun <V> ListPref(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    mappings: Map<String, V>,
    selectedKey: String,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    onExpandClick: (() -> Unit)? = null,
    onItemSelected: ((V) -> Unit)? = null,
) {
    // Slot API
    ListItem(
        headlineContent = title,
        modifier = modifier,
        supportingContent = {
            Text(selectedKey)
        },
        trailingContent = {
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = onDismissRequest,
            ) {
                // Keys are listed in the map's own iteration order.
                // Only a key equal to selectedKey is highlighted. If selectedKey is not in
                // mappings, nothing is highlighted, but it still shows as supporting text.
                mappings.keys.forEach { item ->
                    DropdownMenuItem(
                        modifier = Modifier.background(
                            if (item == selectedKey) MaterialTheme.colorScheme.tertiaryContainer
                            else MaterialTheme.colorScheme.surface
                        ),
                        text = {
                            Text(
                                text = item,
                                color = if (item == selectedKey) MaterialTheme.colorScheme.onTertiaryContainer
                                else MaterialTheme.colorScheme.onSurface
                            )
                        },
                        onClick = {
                            mappings[item]?.let { onItemSelected?.invoke(it) }
                        }
                    )
                }
            }
            IconButton(onClick = { onExpandClick?.invoke() }) {
                Icon(
                    imageVector = Icons.Default.ArrowDropDown,
                    contentDescription = null
                )
            }
        },
    )
}

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun ListPrefPreview() {
    WebsocketCAMTheme {
        // Index 0 selects the first resolution, 160 by 120, as the value shown at first.
        var selectedResolutionIndex by remember { mutableIntStateOf(0) }
        // The menu starts closed. The arrow's callback sets this to true, and dismissing the menu
        // sets it back to false.
        var expanded by remember { mutableStateOf(false) }
        val mapping = remember {
            // Built once and kept across recompositions. associateBy keeps list order, and if two
            // resolutions produce the same string, the later one replaces the earlier, leaving a
            // single menu entry.
            resolutions.associateBy { it.toString() }
        }
        val setSelectedCameraResolution = { resolution: CameraResolution ->
        }
        ListPref(
            title = {
                Text(
                    text = "Camera Resolution",
                )
            },
            expanded = expanded,
            selectedKey = resolutions[selectedResolutionIndex].toString(),
            mappings = mapping,
            onItemSelected = setSelectedCameraResolution,
            onExpandClick = { expanded = true },
            onDismissRequest = { expanded = false },
        )
    }
}
