/*
 * Supplies the websocket server service through a StateFlow whose value may be null.
 */
package app.quaviro.websocketcam.domain.util

import app.quaviro.websocketcam.domain.service.WebsocketServerService
import kotlinx.coroutines.flow.StateFlow

interface BoundedServiceInstanceProvider {
    fun getWebsocketServerService(): StateFlow<WebsocketServerService?>
}
