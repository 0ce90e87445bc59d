package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ListItem
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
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
    val currentValue by rememberUpdatedState(value)
    ListItem(
        modifier = modifier,
        headlineContent = title,
        supportingContent = {
            Column {
                valueRepresentation()
                Slider(
                    value = value,
                    valueRange = valueRange,
                    onValueChange = onValueChange,
                    onValueChangeFinished = { onValueChangeFinished?.invoke(currentValue) },
                )
            }
        },
    )
}
