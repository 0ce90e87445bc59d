/*
 * Holds fixed composable lambdas that preview EditTextPref with a sample broker address, plus
 * title and button-label lambdas. The preview passes the saved edit-mode flag and a toggle
 * callback, so each edit click switches the field between edit and display mode.
 */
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
  val brokerAddressPref: @Composable () -> Unit = @Composable {
    // rememberSaveable keeps the edit-mode flag across recreation; it starts as true.
    var editMode by rememberSaveable { mutableStateOf(value = true) }
    // remember keeps one toggle lambda across recompositions, so EditTextPref gets a stable
    // callback; each call flips editMode, for example from true to false.
    val onEditClick = remember { { editMode = !editMode } }
    // The update callback ignores the submitted string, so pressing update changes nothing in this
    // preview.
    val onUpdateClick = remember { { _: String -> } }
    EditTextPref(
      value = "192.168.19.1",
      editMode = editMode,
      onEditClick = onEditClick,
      title = brokerAddressTitle,
      onUpdateClick = onUpdateClick,
    )
  }

  val brokerAddressTitle: @Composable () -> Unit = @Composable { Text(text = "Broker Address") }

  val updateButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(text = "Update")
  }
}
