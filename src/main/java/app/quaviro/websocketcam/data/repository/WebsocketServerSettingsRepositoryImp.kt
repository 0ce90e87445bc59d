package app.quaviro.websocketcam.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegate keeps one DataStore instance per process for this file.
 */
private val Context.websocketPreferencesDataStore by preferencesDataStore(
    name = "websocket_server_settings",
)
