/*
 * Camera settings are read as a Flow and changed through transform functions, while supported FPS
 * ranges are fetched per camera facing in a suspending call.
 */
package app.quaviro.websocketcam.domain.repository

import app.quaviro.websocketcam.domain.model.camera.CameraFacing
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.model.camera.FpsRange
import kotlinx.coroutines.flow.Flow

interface CameraSettingsRepository {

    suspend fun getAvailableFPSRanges(cameraFacing: CameraFacing): List<FpsRange>
    fun getCameraSettings(): Flow<CameraSettings>

    suspend fun update(cameraSettings: (CameraSettings) -> CameraSettings)
}
