/*
 * Describes where the WebSocket server listens and derives the URL a client should connect to.
 */
package app.quaviro.websocketcam.domain.model.websocketserver

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The address the running server is bound to (0.0.0.0 for all interfaces) and its port.
 */
data class ServerInfo(val host: String, val port: Int) {

    /**
     * What a client types: on all interfaces, this device's network address.
     */
    val address: String
        get() = "ws://${if (host == ALL_INTERFACES) deviceAddress() ?: host else host}:$port"

    /**
     * Scans the interfaces in system order and picks the first IPv4 address of one that is up and
     * not loopback. It returns null when there is none, and address then falls back to the
     * wildcard host.
     */
    private fun deviceAddress(): String? = NetworkInterface.getNetworkInterfaces().asSequence()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.asSequence() }
        .firstOrNull { it is Inet4Address }?.hostAddress

    companion object {
        const val ALL_INTERFACES = "0.0.0.0"
        const val LOOPBACK = "127.0.0.1"
    }
}
