/*
 * Derives the button's colours, label and click handler from one test: whether the server state is
 * Running. Every other state, errors included, shows a default-coloured Start wired to
 * onStartClicked. Running shows Stop in the theme's error colours, wired to onStopClicked.
 */
package app.quaviro.websocketcam.ui.screens.server.components

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.quaviro.websocketcam.domain.service.ServerState

/**
 * A round button: Start while the server is not running, Stop while it runs.
 */
@Composable
fun ServerControllerButton(
    modifier: Modifier = Modifier,
    serverState: ServerState,
    onStartClicked: () -> Unit,
    onStopClicked: () -> Unit,
) {
    // Computed once per composition, so colours, handler and label always agree.
    val running = serverState is ServerState.Running
    Button(
        modifier = modifier,
        shape = CircleShape,
        colors = if (running) {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.error,
                contentColor = MaterialTheme.colorScheme.onError,
            )
        } else {
            ButtonDefaults.buttonColors()
        },
        onClick = if (running) onStopClicked else onStartClicked,
    ) {
        Text(text = if (running) "Stop" else "Start", style = MaterialTheme.typography.titleLarge)
    }
}
