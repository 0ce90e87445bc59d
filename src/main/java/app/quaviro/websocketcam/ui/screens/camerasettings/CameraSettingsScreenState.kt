/*
 * What the camera settings screen renders: the saved settings plus the FPS ranges offered by the
 * selected lens. It starts as defaults with an empty list.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings

import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.model.camera.FpsRange

data class CameraSettingsScreenState(
    val cameraSettings: CameraSettings = CameraSettings(),
    /** The FPS ranges that the camera of cameraSettings.cameraFacing offers. */
    val availableFpsRangesForSelectedCamera: List<FpsRange> = emptyList(),
)
