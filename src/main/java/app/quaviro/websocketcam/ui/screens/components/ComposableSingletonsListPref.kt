/*
 * Holds fixed composable lambdas that preview ListPref for camera resolutions, alongside a title
 * and a drop-down icon. The preview builds its key map from resolutions and shows the list already
 * expanded.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.quaviro.websocketcam.domain.model.camera.CameraResolution

internal object ComposableSingletonsListPref {
  val cameraResolutionTitle: @Composable () -> Unit = @Composable {
    Text(text = "Camera Resolution")
  }

  val dropDownIcon: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = "Edit")
  }

  val cameraResolutionPref: @Composable () -> Unit = @Composable {
    val mappings =
      resolutions.associateBy(keySelector = CameraResolution::toString)
    // Selects the first entry, so an empty resolutions collection throws here.
    val selectedKey = resolutions[0].toString()
    val onDismissRequest = remember { {} }
    ListPref(
      title = cameraResolutionTitle,
      mappings = mappings,
      selectedKey = selectedKey,
      onDismissRequest = onDismissRequest,
      expanded = true)
  }
}
