/*
 * Draws a preference row with a trailing switch. A tap anywhere on the row calls onCheckedChange
 * with the negated checked value.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Stateless: the whole row toggles checked through onCheckedChange.
 */
@Composable
fun SwitchPref(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    description: (@Composable () -> Unit)? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The Switch gets a null onCheckedChange, so it only shows the value and takes no clicks of
    // its own. The row is the single toggleable node with the Switch role, and one tap is never
    // handled twice.
    ListItem(
        modifier = modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange),
        headlineContent = title,
        supportingContent = description,
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
    )
}
