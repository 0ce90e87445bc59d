package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.quaviro.websocketcam.domain.model.camera.CameraResolution

internal object ComposableSingletonsListPref {
  val lambda_1373536270: @Composable () -> Unit = @Composable {
    Text(text = "Camera Resolution")
  }

  val lambda_1885294754: @Composable () -> Unit = @Composable {
    Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = "Edit")
  }

  val lambda_955748385: @Composable () -> Unit = @Composable {
    // Keys are display strings; resolutions with equal toString collapse to the last one.
    val pref =
      resolutions.associateBy(keySelector = CameraResolution::toString)
    // Fails on an empty resolutions; the default matches a key because both use toString.
    val defaultValue = (resolutions[0]).toString()
    val noOp = { Unit }
    val onValueChanged = remember { noOp }
    ListPref(
      title = lambda_1373536270,
      mappings = pref,
      selectedKey = defaultValue,
      onDismissRequest = onValueChanged,
      expanded = true)
  }
}
