/*
 * Hosts the app's UI: a themed Scaffold whose bottom bar picks one of four screens and whose body
 * draws only the picked one. Navigation is a single remembered NavKey value, not a back stack.
 * Errors reported by the server screen through onError are shown as snackbars, each launched in a
 * coroutine scope tied to this composition.
 */
package app.quaviro.websocketcam

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.quaviro.websocketcam.ui.screens.NavKey
import app.quaviro.websocketcam.ui.screens.about.AboutScreen
import app.quaviro.websocketcam.ui.screens.camera.CameraScreen
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreen
import app.quaviro.websocketcam.ui.screens.server.WebsocketServerScreen
import app.quaviro.websocketcam.ui.theme.WebsocketCAMTheme
import kotlinx.coroutines.launch

/**
 * Each entry pairs a destination with its bar label and icon. The list order is the left-to-right
 * order of the bar items, and a NavKey left out here cannot be reached from the bar.
 */
private val destinations: List<Triple<NavKey, String, ImageVector>> = listOf(
    Triple(NavKey.WebsocketServerScreen, "Server", Icons.Filled.Home),
    Triple(NavKey.CameraScreen, "Camera", Icons.Filled.PlayArrow),
    Triple(NavKey.CameraSettingsScreen, "Settings", Icons.Filled.Settings),
    Triple(NavKey.AboutScreen, "About", Icons.Filled.Info),
)

/**
 * Starts on the server screen; the navigation bar reaches every NavKey destination.
 */
@Composable
fun App() {
    WebsocketCAMTheme {
        // Plain remember, not rememberSaveable, so the selection resets to the server screen
        // whenever this composition is rebuilt.
        var currentKey: NavKey by remember { mutableStateOf(NavKey.WebsocketServerScreen) }
        val snackbarHostState = remember { SnackbarHostState() }
        // showSnackbar suspends until the snackbar is dismissed, so each error is shown from its
        // own coroutine. That coroutine runs in this scope, which is cancelled when App leaves the
        // composition.
        val scope = rememberCoroutineScope()
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            bottomBar = {
                NavigationBar {
                    // Only the item whose key equals currentKey is drawn as selected.
                    // contentDescription is null because the label text already names the item.
                    destinations.forEach { (key, label, icon) ->
                        NavigationBarItem(
                            selected = key == currentKey,
                            onClick = { currentKey = key },
                            icon = { Icon(imageVector = icon, contentDescription = null) },
                            label = { Text(text = label) },
                        )
                    }
                }
            },
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding)) {
                // Only the selected screen is composed. Leaving a screen disposes its composition
                // and effects, which for the camera screen unbinds the camera.
                when (currentKey) {
                    // An exception without a message falls back to toString, so the snackbar still
                    // shows at least the exception's class name.
                    NavKey.WebsocketServerScreen -> WebsocketServerScreen(
                        onError = { exception ->
                            scope.launch { snackbarHostState.showSnackbar(exception.message ?: exception.toString()) }
                        }
                    )
                    NavKey.CameraScreen -> CameraScreen()
                    NavKey.CameraSettingsScreen -> CameraSettingsScreen()
                    NavKey.AboutScreen -> AboutScreen()
                }
            }
        }
    }
}
