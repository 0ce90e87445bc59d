package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsSliderPref {
  val lambda_550614833: @Composable () -> Unit = @Composable { Text(text = "Quality") }

  /**
   * This text is fixed and must be kept equal to value below.
   */
  val lambda_1551838670: @Composable () -> Unit = @Composable { Text(text = "80") }

  val lambda_981644287: @Composable () -> Unit = @Composable {
    val ignoreValue = { float: Float -> Unit }
    // Slider moves are discarded, so it stays at 80.
    val onValueChange = remember { ignoreValue }
    SliderPref(
      title = lambda_550614833,
      valueRepresentation = lambda_1551838670,
      value = 80f,
      onValueChange = onValueChange)
  }
}
