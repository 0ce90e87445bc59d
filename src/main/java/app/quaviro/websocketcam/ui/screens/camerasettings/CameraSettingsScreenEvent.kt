/*
 * Every change the camera settings screen can make, one event per CameraSettings field.
 * CameraSettingsScreenViewModel.onEvent turns each into a copy of the stored settings with just
 * that field replaced.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings

import app.quaviro.websocketcam.domain.model.camera.CameraContentScale
import app.quaviro.websocketcam.domain.model.camera.CameraFacing
import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.domain.model.camera.FpsRange

sealed interface CameraSettingsScreenEvent {
    data class OnCameraResolutionSelected(val cameraResolution: CameraResolution) : CameraSettingsScreenEvent
    data class OnCameraContentScaleSelected(val cameraContentScale: CameraContentScale) : CameraSettingsScreenEvent
    data class OnCameraFacingSelected(val cameraFacing: CameraFacing) : CameraSettingsScreenEvent
    /**
     * Front and back ranges are separate events because each lens keeps its own saved range.
     */
    data class OnFrontCamFpsRangeSelected(val fpsRange: FpsRange) : CameraSettingsScreenEvent
    data class OnBackCamFpsRangeSelected(val fpsRange: FpsRange) : CameraSettingsScreenEvent
    data class OnQualityChanged(val quality: Int) : CameraSettingsScreenEvent
    data class OnRotateImageChanged(val rotateImage: Boolean) : CameraSettingsScreenEvent
}
