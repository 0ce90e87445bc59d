/*
 * Server states: running with its info, stopped, or an error whose exception may be null.
 */
package app.quaviro.websocketcam.domain.service

import app.quaviro.websocketcam.domain.model.websocketserver.ServerInfo

sealed interface ServerState {

    data class Running(val serverInfo: ServerInfo) : ServerState
    data class Error(val exception: Exception?) : ServerState

    object Stopped : ServerState
}
