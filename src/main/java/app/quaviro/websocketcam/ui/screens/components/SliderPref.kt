/*
 * Draws a preference row whose supporting area stacks the caller's value text above a slider.
 * Every drag step is recorded locally and forwarded to onValueChange. When the drag ends,
 * onValueChangeFinished gets the last recorded position, not the possibly older value passed in.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Stateless: the caller owns value. onValueChangeFinished gets the value the slider was left at.
 */
@Composable
fun SliderPref(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    valueRepresentation: @Composable () -> Unit,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: ((Float) -> Unit)? = null,
) {
    // The value last chosen on the slider: the caller's value may not have been recomposed yet.
    val chosenValue = remember { mutableFloatStateOf(value) }
    ListItem(
        modifier = modifier,
        headlineContent = title,
        supportingContent = {
            Column {
                valueRepresentation()
                // The slider shows the caller's value, so it moves only when the caller stores
                // what onValueChange reported. When onValueChangeFinished is null, the end of a
                // drag calls nothing.
                Slider(
                    value = value,
                    valueRange = valueRange,
                    onValueChange = {
                        chosenValue.floatValue = it
                        onValueChange(it)
                    },
                    onValueChangeFinished = { onValueChangeFinished?.invoke(chosenValue.floatValue) },
                )
            }
        },
    )
}
