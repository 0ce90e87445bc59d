/*
 * Controls the websocket server: start, stop, broadcast bytes, and observe state through a
 * StateFlow.
 */
package app.quaviro.websocketcam.domain.service

import kotlinx.coroutines.flow.StateFlow

interface WebsocketServerService {

    fun getServerState(): StateFlow<ServerState>

    fun startServer()
    fun stopServer()
    fun broadcast(byteArray: ByteArray)
}
