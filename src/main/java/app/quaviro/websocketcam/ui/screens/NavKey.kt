/*
 * Sealed set of screen keys, one data object each, allowing exhaustive when matches.
 */
package app.quaviro.websocketcam.ui.screens

sealed interface NavKey{

    data object WebsocketServerScreen : NavKey
    data object AboutScreen : NavKey
    data object CameraScreen : NavKey
    data object CameraSettingsScreen : NavKey
}
