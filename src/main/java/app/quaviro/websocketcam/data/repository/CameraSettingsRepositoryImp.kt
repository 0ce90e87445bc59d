/*
 * Persists CameraSettings in a Preferences DataStore, one key per field, and asks the platform
 * CameraManager which FPS ranges a lens direction supports. Reads go through toCameraSettings,
 * which fills each missing key from the CameraSettings() defaults, so an empty store yields the
 * default settings. update runs its read-modify-write inside a single DataStore edit, so
 * concurrent updates are applied one after another and none overwrites another's change. All disk
 * and camera-service work runs on the injected IO dispatcher.
 */
package app.quaviro.websocketcam.data.repository

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.quaviro.websocketcam.data.di.IoDispatcher
import app.quaviro.websocketcam.domain.model.camera.CameraContentScale
import app.quaviro.websocketcam.domain.model.camera.CameraFacing
import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.model.camera.FpsRange
import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Only one DataStore may open "camera_settings"; declare this delegate nowhere else.
 */
private val Context.cameraPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(name = "camera_settings")

/**
 * The key names are the stored format. Renaming one makes existing data lose that value and fall
 * back to its default.
 */
private val RESOLUTION_WIDTH = intPreferencesKey("resolution_width")
private val RESOLUTION_HEIGHT = intPreferencesKey("resolution_height")
private val CONTENT_SCALE = stringPreferencesKey("content_scale")
private val FACING = stringPreferencesKey("facing")
private val FRONT_FPS_LOWER = intPreferencesKey("front_fps_lower")
private val FRONT_FPS_UPPER = intPreferencesKey("front_fps_upper")
private val BACK_FPS_LOWER = intPreferencesKey("back_fps_lower")
private val BACK_FPS_UPPER = intPreferencesKey("back_fps_upper")
private val QUALITY = intPreferencesKey("quality")
private val ROTATE_IMAGE = booleanPreferencesKey("rotate_image")

/**
 * Each key falls back on its own, so a store holding only a width pairs it with the default height
 * 480. Enum fields are stored by name, and valueOf throws IllegalArgumentException for a stored
 * name that matches no constant, which fails the whole read.
 */
private fun Preferences.toCameraSettings() = CameraSettings().let { default ->
    CameraSettings(
        cameraResolution = CameraResolution(
            this[RESOLUTION_WIDTH] ?: default.cameraResolution.width,
            this[RESOLUTION_HEIGHT] ?: default.cameraResolution.height,
        ),
        cameraContentScale = this[CONTENT_SCALE]?.let(CameraContentScale::valueOf) ?: default.cameraContentScale,
        cameraFacing = this[FACING]?.let(CameraFacing::valueOf) ?: default.cameraFacing,
        selectedFpsRangeFrontCam = FpsRange(
            this[FRONT_FPS_LOWER] ?: default.selectedFpsRangeFrontCam.lower,
            this[FRONT_FPS_UPPER] ?: default.selectedFpsRangeFrontCam.upper,
        ),
        selectedFpsRangeBackCam = FpsRange(
            this[BACK_FPS_LOWER] ?: default.selectedFpsRangeBackCam.lower,
            this[BACK_FPS_UPPER] ?: default.selectedFpsRangeBackCam.upper,
        ),
        quality = this[QUALITY] ?: default.quality,
        rotateImage = this[ROTATE_IMAGE] ?: default.rotateImage,
    )
}

class CameraSettingsRepositoryImp @Inject constructor(
    @ApplicationContext private val context: Context,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : CameraSettingsRepository {

    /**
     * Queries every camera id and keeps those whose LENS_FACING matches. It then merges their
     * supported AE target FPS ranges, deduplicated in first-seen order. An empty list means no
     * matching camera or no ranges reported.
     */
    override suspend fun getAvailableFPSRanges(cameraFacing: CameraFacing): List<FpsRange> =
        withContext(ioDispatcher) {
            val lensFacing = when (cameraFacing) {
                CameraFacing.BACK -> CameraCharacteristics.LENS_FACING_BACK
                CameraFacing.FRONT -> CameraCharacteristics.LENS_FACING_FRONT
            }
            val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            cameraManager.cameraIdList
                .map(cameraManager::getCameraCharacteristics)
                .filter { it.get(CameraCharacteristics.LENS_FACING) == lensFacing }
                .flatMap { it.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES).orEmpty().asIterable() }
                .map { FpsRange(it.lower, it.upper) }
                .distinct()
        }

    /**
     * Emits again on every stored change, including those made through update, so collectors see
     * edits without re-reading.
     */
    override fun getCameraSettings(): Flow<CameraSettings> =
        context.cameraPreferencesDataStore.data.map { it.toCameraSettings() }.flowOn(ioDispatcher)

    /**
     * The lambda receives the settings as currently stored, not a cached copy. This way, events
     * that each change one field combine correctly even when fired in quick succession.
     */
    override suspend fun update(cameraSettings: (CameraSettings) -> CameraSettings) {
        withContext(ioDispatcher) {
            context.cameraPreferencesDataStore.edit { preferences ->
                val settings = cameraSettings(preferences.toCameraSettings())
                // Every field is written back, so after the first update the store holds all keys
                // and the defaults no longer apply.
                preferences[RESOLUTION_WIDTH] = settings.cameraResolution.width
                preferences[RESOLUTION_HEIGHT] = settings.cameraResolution.height
                preferences[CONTENT_SCALE] = settings.cameraContentScale.name
                preferences[FACING] = settings.cameraFacing.name
                preferences[FRONT_FPS_LOWER] = settings.selectedFpsRangeFrontCam.lower
                preferences[FRONT_FPS_UPPER] = settings.selectedFpsRangeFrontCam.upper
                preferences[BACK_FPS_LOWER] = settings.selectedFpsRangeBackCam.lower
                preferences[BACK_FPS_UPPER] = settings.selectedFpsRangeBackCam.upper
                preferences[QUALITY] = settings.quality
                preferences[ROTATE_IMAGE] = settings.rotateImage
            }
        }
    }
}
