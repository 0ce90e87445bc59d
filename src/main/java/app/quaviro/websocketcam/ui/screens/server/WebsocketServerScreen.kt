/*
 * Builds the websocket server screen in Jetpack Compose. The stateful overload collects the view
 * model's state, reports a server error to the caller and, when Start is tapped, asks for
 * notification permission before passing the event on. It then hands the state and a single event
 * callback to the stateless overload. The stateless overload draws a port editor, a "listen on all
 * interfaces" switch, an address card that shows while the server runs, and a start/stop button.
 * The preview feeds fixed sample state to the stateless overload.
 */
package app.quaviro.websocketcam.ui.screens.server

import android.Manifest
import android.os.Build
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.quaviro.websocketcam.domain.model.websocketserver.ServerInfo
import app.quaviro.websocketcam.domain.model.websocketserver.WebsocketServerSettings
import app.quaviro.websocketcam.domain.service.ServerState
import app.quaviro.websocketcam.ui.screens.components.EditTextPref
import app.quaviro.websocketcam.ui.screens.components.SwitchPref
import app.quaviro.websocketcam.ui.screens.server.components.ServerControllerButton
import app.quaviro.websocketcam.ui.theme.WebsocketCAMTheme
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState

/**
 * Stateful entry point: it gets the view model from Hilt by default, and onError may be null, in
 * which case errors are not reported.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun WebsocketServerScreen(
    model: WebsocketServerScreenViewModel = hiltViewModel(),
    onError: ((Exception) -> Unit)? = null
) {
    // Collection follows the lifecycle, so state is not gathered while the screen is below the
    // started state.
    val state = model.state.collectAsStateWithLifecycle()
    // The effect is keyed on serverState, so it runs again only when that value differs from the
    // previous one. An error that stays in place is reported once, not on every recomposition.
    LaunchedEffect(state.value.serverState) {
        val currentState = state.value.serverState
        // An Error with a null exception is not passed to onError.
        if (currentState is ServerState.Error && currentState.exception != null) {
            onError?.invoke(currentState.exception)
        }
    }

    // POST_NOTIFICATIONS is a runtime permission only from API 33 (Tiramisu). On older versions
    // the state is null, and the safe call below skips the request.
    val notificationPermissionState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    } else {
        null
    }

    // Remembering the lambda with these keys keeps the same instance across recompositions. It is
    // rebuilt only if the permission state or the model changes.
    val onServerEvent = remember(notificationPermissionState, model) {
        { event: ServerScreenEvent ->
            if (event is ServerScreenEvent.OnStartClicked) {
                // The request is launched and the start event is forwarded right after. Starting
                // does not wait for the user's answer.
                notificationPermissionState?.launchPermissionRequest()
            }

            model.onEvent(event)
        }
    }

    WebsocketServerScreen(
        state = state.value,
        onEvent = onServerEvent
    )
}

/**
 * Stateless overload: it reads only the state it is given and reports every action through
 * onEvent, which lets the preview draw it without a view model.
 */
@ExperimentalMaterial3Api
@Composable
fun WebsocketServerScreen(
    state: ServerScreenState,
    onEvent: (ServerScreenEvent) -> Unit
) {
    val scrollState = rememberScrollState()
    Surface {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Edit mode is local UI state kept with remember, not in ServerScreenState. It holds
            // across recompositions, but a rebuilt activity resets it.
            var isEditing by remember { mutableStateOf(false) }

            // Both click lambdas are remembered against onEvent, so ServerControllerButton gets
            // stable references while onEvent stays the same.
            val onStartClicked = remember(onEvent) {
                {
                    onEvent(ServerScreenEvent.OnStartClicked)
                }
            }
            val onStopClicked = remember(onEvent) {
                {
                    onEvent(ServerScreenEvent.OnStopClicked)
                }
            }

            EditTextPref(
                value = state.serverSettings.port.toString(),
                editMode = isEditing,
                onEditClick = remember {
                    { isEditing = !isEditing }
                },
                title = { Text(text = "Port") },
                isError = remember {
                    {
                        val portValue = it.toIntOrNull()
                        // Flags all but 1025..65535: non-numeric text, 0, values above 65535 and
                        // the ports 1..1024 are errors. For example, "80" is rejected and "8080"
                        // passes.
                        portValue == null || portValue !in 1..65535 || portValue in 1..1024
                    }
                },
                errorText = "Port must be a number between 1025 and 65535",
                onUpdateClick = remember(onEvent) {
                    {
                        // toInt() throws on non-numeric text, so this relies on receiving only
                        // text that isError let through.
                        onEvent(ServerScreenEvent.OnPortChanged(it.toInt()))
                        // Leaves edit mode once a valid port has been sent.
                        isEditing = false
                    }
                }
            )

            // The switch shows the stored setting, and each toggle becomes an
            // OnListenOnAllInterfacesChanged event.
            SwitchPref(
                onCheckedChange = remember(onEvent) {
                    { checked: Boolean ->
                        onEvent(ServerScreenEvent.OnListenOnAllInterfacesChanged(checked))
                    }
                },
                title = { Text("Listen on all interfaces") },
                description = { Text("Allow access to this server from local network") },
                checked = state.serverSettings.listenOnAllInterfaces
            )

            // The address card appears and hides with an animation as serverState enters or leaves
            // Running. Any other state hides it.
            AnimatedVisibility(visible = state.serverState is ServerState.Running) {
                Card(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .fillMaxWidth()
                ) {
                    Text(
                        text = state.address,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(15.dp),
                        textAlign = TextAlign.Center
                    )
                }
            }

            // This spacer has weight 1 and the last one has weight 0.2, so they share leftover
            // height in those proportions around the button.
            Spacer(modifier = Modifier.weight(1f))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // The button receives serverState together with both callbacks, and the button
                // itself decides which callback a tap fires.
                ServerControllerButton(
                    modifier = Modifier.size(120.dp),
                    serverState = state.serverState,
                    onStartClicked = onStartClicked,
                    onStopClicked = onStopClicked
                )
            }

            // The smaller trailing weight keeps the button nearer the bottom than the top.
            Spacer(modifier = Modifier.weight(0.2f))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun ServerScreenPreview() {
    // Sample state in Running with a matching address string, so the address card shows in the
    // preview.
    WebsocketCAMTheme {
        WebsocketServerScreen(
            state = ServerScreenState(
                serverState = ServerState.Running(ServerInfo("192.168.1.101", 8080)),
                serverSettings = WebsocketServerSettings(),
                address = "http://192.168.1.101:8080",
            ),
            onEvent = {}
        )
    }
}
