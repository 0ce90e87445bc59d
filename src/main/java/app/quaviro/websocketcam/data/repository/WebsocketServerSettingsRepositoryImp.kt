/*
 * Persists the websocket server's port and interface-binding flag in a preferences DataStore and
 * exposes them as WebsocketServerSettings. Reads and updates both convert stored preferences
 * through toWebsocketServerSettings and run on the injected IO dispatcher.
 */
package app.quaviro.websocketcam.data.repository

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.quaviro.websocketcam.data.di.IoDispatcher
import app.quaviro.websocketcam.domain.model.websocketserver.WebsocketServerSettings
import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The delegate keeps one DataStore for this file name, shared by the read flow and update.
 */
private val Context.websocketPreferencesDataStore by preferencesDataStore(
    name = "websocket_server_settings",
)

private val PORT = intPreferencesKey("port")
private val LISTEN_ON_ALL_INTERFACES = booleanPreferencesKey("listen_on_all_interfaces")

/**
 * A key never written falls back to the matching field of WebsocketServerSettings(), so an empty
 * store yields exactly the defaults.
 */
private fun Preferences.toWebsocketServerSettings() = WebsocketServerSettings().let { default ->
    WebsocketServerSettings(
        port = this[PORT] ?: default.port,
        listenOnAllInterfaces = this[LISTEN_ON_ALL_INTERFACES] ?: default.listenOnAllInterfaces,
    )
}

class WebsocketServerSettingsRepositoryImp @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : WebsocketServerSettingsRepository {

    /**
     * Emits again whenever stored preferences change; upstream reading and mapping run on
     * ioDispatcher.
     */
    override fun getWebsocketServerSettings(): Flow<WebsocketServerSettings> =
        context.websocketPreferencesDataStore.data.map { it.toWebsocketServerSettings() }.flowOn(ioDispatcher)

    override suspend fun update(transform: (WebsocketServerSettings) -> WebsocketServerSettings) {
        withContext(ioDispatcher) {
            context.websocketPreferencesDataStore.edit { preferences ->
                val settings = transform(preferences.toWebsocketServerSettings())
                preferences[PORT] = settings.port
                preferences[LISTEN_ON_ALL_INTERFACES] = settings.listenOnAllInterfaces
            }
        }
    }
}
