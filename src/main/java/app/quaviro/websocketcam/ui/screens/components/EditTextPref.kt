/*
 * Shows one settings row whose text value can be edited inline. The caller owns both the stored
 * value and whether the editor is open. The trailing button only reports clicks through
 * onEditClick, and editMode decides which icon appears and whether the editor panel is shown. The
 * panel edits a local draft and checks it with isError on each recomposition. It passes the draft
 * to onUpdateClick when Update is pressed.
 */
package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import app.quaviro.websocketcam.ui.theme.WebsocketCAMTheme

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditTextPref(
    modifier: Modifier = Modifier,
    value: String,
    password: Boolean = false,
    editMode: Boolean = false,
    onEditClick: (() -> Unit)? = null,
    title: @Composable () -> Unit,
    isError: ((value: String) -> Boolean)? = null,
    errorText: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onUpdateClick: ((value: String) -> Unit)? = null
) {
    Column(
        modifier = modifier
    ) {
        ListItem(
            headlineContent = title,
            supportingContent = {
                if (password) {
                    // Masks by length only, so "value" shows as five asterisks and the actual
                    // characters never reach the row.
                    Text(text = "*".repeat(value.length))
                } else {
                    Text(text = value)
                }
            },
            trailingContent = {
                IconButton(onClick = { onEditClick?.invoke() }) {
                    // Close while editing and Edit otherwise. The click does nothing here beyond
                    // calling onEditClick, so the icon changes only once the caller flips
                    // editMode.
                    Icon(
                        imageVector = if (editMode) Icons.Filled.Close else Icons.Filled.Edit,
                        contentDescription = "Edit"
                    )
                }
            }
        )
        AnimatedVisibility(visible = editMode) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The draft is seeded from value when the panel is composed. Typing changes only
                // this copy, so the caller's value stays as it was until onUpdateClick receives
                // the draft.
                var state by rememberSaveable { mutableStateOf(value) }
                // Without a validator the draft never counts as an error, so Update stays enabled.
                // With the preview's isEmpty check, clearing the field marks it in error and
                // disables Update.
                val error = isError?.invoke(state) ?: false
                Spacer(modifier = Modifier.height(10.dp))
                // For password fields the keyboard type is forced to Password, and any
                // keyboardOptions passed in are ignored.
                OutlinedTextField(
                    value = state,
                    onValueChange = { state = it },
                    isError = error,
                    visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardOptions = if (password) KeyboardOptions(keyboardType = KeyboardType.Password) else keyboardOptions,
                    singleLine = true,
                    shape = RoundedCornerShape(30.dp),
                    supportingText = {
                        if (error && errorText != null) {
                            // Shown only when the draft fails validation and a message was given.
                            // An error without errorText only colors the field.
                            Text(text = errorText)
                        }
                    }
                )
                Spacer(modifier = Modifier.height(10.dp))
                TextButton(
                    enabled = !error,
                    onClick = { onUpdateClick?.invoke(state) }) {
                    Text(text = "Update")
                }
            }
        }
    }
}

@PreviewLightDark
@Composable
fun EdittextPrefPreview() {
    WebsocketCAMTheme {
        // With editMode false the preview renders only the collapsed row in light and dark themes,
        // showing the masked value and the Edit icon.
        EditTextPref(value = "value",
            title = { Text("Title") },
            password = true,
            editMode = false,
            isError = { value ->
                value.isEmpty()
            },
            errorText = "Error text",
            onEditClick = {},
            onUpdateClick = { updateValue ->
                // TODO: Handle updateValue
            })
    }
}
