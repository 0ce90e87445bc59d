/*
 * Holds fixed composable lambdas that preview SliderPref for quality, showing 80 both as the
 * slider position and as fixed label text.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsSliderPref {
  val qualityTitle: @Composable () -> Unit = @Composable { Text(text = "Quality") }

  val qualityValueText: @Composable () -> Unit = @Composable { Text(text = "80") }

  val qualityPref: @Composable () -> Unit = @Composable {
    // The callback discards each new value, so the slider stays at 80.
    val onValueChange = remember { { _: Float -> } }
    SliderPref(
      title = qualityTitle,
      valueRepresentation = qualityValueText,
      value = 80f,
      onValueChange = onValueChange)
  }
}
