/*
 * Connects the camera settings screen to the repository. state pairs each stored CameraSettings
 * emission with a fresh query of the FPS ranges for its facing, and onEvent writes one changed
 * field back. Writes are not applied to state directly: they reach the screen only when the
 * repository emits the new settings, so storage stays the single source of truth.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnBackCamFpsRangeSelected
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnCameraContentScaleSelected
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnCameraFacingSelected
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnCameraResolutionSelected
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnFrontCamFpsRangeSelected
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnQualityChanged
import app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenEvent.OnRotateImageChanged
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CameraSettingsScreenViewModel @Inject constructor(
    private val cameraSettingsRepository: CameraSettingsRepository,
) : ViewModel() {

    /**
     * The FPS query reruns on every settings change, so switching facing updates the offered
     * ranges. The default state, with an empty list, is shown until the first emission.
     */
    val state: StateFlow<CameraSettingsScreenState> = cameraSettingsRepository.getCameraSettings()
        .map { settings ->
            CameraSettingsScreenState(
                cameraSettings = settings,
                availableFpsRangesForSelectedCamera = cameraSettingsRepository.getAvailableFPSRanges(settings.cameraFacing),
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CameraSettingsScreenState())

    /**
     * Each event launches its own coroutine. The repository's update applies them one at a time
     * against stored values, so rapid events do not lose each other's changes.
     */
    fun onEvent(event: CameraSettingsScreenEvent) {
        viewModelScope.launch {
            cameraSettingsRepository.update { settings ->
                when (event) {
                    is OnCameraResolutionSelected -> settings.copy(cameraResolution = event.cameraResolution)
                    is OnCameraContentScaleSelected -> settings.copy(cameraContentScale = event.cameraContentScale)
                    is OnCameraFacingSelected -> settings.copy(cameraFacing = event.cameraFacing)
                    is OnFrontCamFpsRangeSelected -> settings.copy(selectedFpsRangeFrontCam = event.fpsRange)
                    is OnBackCamFpsRangeSelected -> settings.copy(selectedFpsRangeBackCam = event.fpsRange)
                    is OnQualityChanged -> settings.copy(quality = event.quality)
                    is OnRotateImageChanged -> settings.copy(rotateImage = event.rotateImage)
                }
            }
        }
    }
}
