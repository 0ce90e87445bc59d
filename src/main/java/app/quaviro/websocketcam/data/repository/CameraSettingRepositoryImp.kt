package app.quaviro.websocketcam.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Only one DataStore may open "camera_settings"; declare this delegate nowhere else.
 */
private val Context.cameraPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "camera_settings")
