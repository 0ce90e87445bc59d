/*
 * Closed set of user actions on the server screen; because it is sealed, a when over it needs no
 * else branch.
 */
package app.quaviro.websocketcam.ui.screens.server

sealed interface ServerScreenEvent {
    data class OnPortChanged(val port: Int) : ServerScreenEvent
    data class OnListenOnAllInterfacesChanged(val listenOnAllInterfaces: Boolean) : ServerScreenEvent
    data object OnStartClicked : ServerScreenEvent
    data object OnStopClicked : ServerScreenEvent
}
