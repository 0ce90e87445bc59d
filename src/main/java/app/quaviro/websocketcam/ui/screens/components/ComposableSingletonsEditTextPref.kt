package app.quaviro.websocketcam.ui.screens.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

internal object ComposableSingletonsEditTextPref {
  val lambda_929761121: @Composable () -> Unit = @Composable {
    // rememberSaveable keeps the single-line flag across recreation; it starts as true.
    var singleLineState by rememberSaveable { mutableStateOf(value = true) }
    val currentSingleLine = singleLineState
    val toggleSingleLine = { singleLineState = !singleLineState }
    // The remembered lambda flips the saved state object, so it still toggles the current value on
    // later recompositions.
    val onSingleLineChange = remember { toggleSingleLine }
    val ignoreValue = { str: String -> Unit }
    // Edits are discarded, so the field always shows the fixed value.
    val onValueChange = remember { ignoreValue }
    EditTextPref(
      value = "192.168.19.1",
      editMode = currentSingleLine,
      onEditClick = onSingleLineChange,
      title = lambda_68811275,
      onUpdateClick = onValueChange,
    )
  }

  val lambda_68811275: @Composable () -> Unit = @Composable { Text(text = "Broker Address") }

  val lambda_1483526133: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Update")
  }
}
