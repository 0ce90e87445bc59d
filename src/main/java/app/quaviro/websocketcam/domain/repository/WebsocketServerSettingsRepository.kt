/*
 * Websocket server settings are read as a Flow and changed through update.
 */
package app.quaviro.websocketcam.domain.repository

import app.quaviro.websocketcam.domain.model.websocketserver.WebsocketServerSettings
import kotlinx.coroutines.flow.Flow

interface WebsocketServerSettingsRepository {

    fun getWebsocketServerSettings(): Flow<WebsocketServerSettings>

    /**
     * Takes a function that maps the current settings to new settings.
     */
    suspend fun update(
        transform: (WebsocketServerSettings) -> WebsocketServerSettings
    )
}
