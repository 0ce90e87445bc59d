/*
 * Immutable snapshot of the server screen; every field has a default, so ServerScreenState() alone
 * starts at ServerState.Stopped with default settings.
 */
package app.quaviro.websocketcam.ui.screens.server

import app.quaviro.websocketcam.domain.model.websocketserver.WebsocketServerSettings
import app.quaviro.websocketcam.domain.service.ServerState

data class ServerScreenState(
    val serverState: ServerState = ServerState.Stopped,
    val serverSettings: WebsocketServerSettings = WebsocketServerSettings(),
    val address: String = ""
)
