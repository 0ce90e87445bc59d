/*
 * Saved server options. Until changed, the server uses port 8080 and listens on loopback only.
 */
package app.quaviro.websocketcam.domain.model.websocketserver

data class WebsocketServerSettings(
    val port: Int = 8080,
    val listenOnAllInterfaces: Boolean = false,
)
