/*
 * Renders the camera settings form with Jetpack Compose. A stateful entry point collects state
 * from a Hilt-provided view model and passes it, together with the model's onEvent, to a stateless
 * overload that draws the controls. Each control reads its current value from
 * CameraSettingsScreenState.cameraSettings and reports a change only by sending a
 * CameraSettingsScreenEvent, so no setting is written in this file. Dropdown open flags and the
 * slider value being dragged are local UI state kept with remember, so they exist only while
 * composed. The preview drives the stateless overload with a default state and a handler that does
 * nothing.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.quaviro.websocketcam.domain.model.camera.CameraContentScale
import app.quaviro.websocketcam.domain.model.camera.CameraFacing
import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.domain.model.camera.FpsRange
import app.quaviro.websocketcam.ui.screens.components.ListPref
import app.quaviro.websocketcam.ui.screens.components.SliderPref
import app.quaviro.websocketcam.ui.screens.components.SwitchPref
import app.quaviro.websocketcam.ui.theme.WebsocketCAMTheme

/**
 * Stateful entry point: it owns the view model lookup so that callers and the stateless overload
 * below need no knowledge of Hilt.
 */
@Composable
fun CameraSettingsScreen(
    model: CameraSettingsScreenViewModel = hiltViewModel(),
) {
    // Collects the view model's state only while the lifecycle is at least STARTED, and reading
    // .value makes this function recompose whenever a new state is emitted.
    val state = model.state.collectAsStateWithLifecycle().value

    // remember(model) keeps one function reference for a given model across recompositions, so the
    // stateless screen does not get a new onEvent lambda on every state change.
    CameraSettingsScreen(
        state = state,
        onEvent = remember(model) { model::onEvent }
    )
}

/**
 * Stateless overload: every displayed value comes from state and every user change leaves through
 * onEvent, which lets the preview render it with a fixed state.
 */
@Composable
fun CameraSettingsScreen(
    state: CameraSettingsScreenState,
    onEvent: (CameraSettingsScreenEvent) -> Unit
) {
    Surface {
        // The column scrolls vertically so the lower settings stay reachable when the form is
        // taller than the screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            /*Size Selector*/
            var showResolutionSelectionMenu by remember { mutableStateOf(false) }
            // Built once and kept across recompositions. Keys come from
            // CameraResolution.toString(), so the stored resolution appears selected only if its
            // string equals one of these. associateBy keeps the last entry when two strings
            // collide.
            val availableResolutions = remember {
                listOf(
                    CameraResolution(224, 224),
                    CameraResolution(320, 240),
                    CameraResolution(416, 416),
                    CameraResolution(640, 480),
                    CameraResolution(640, 640),
                    CameraResolution(512, 512),
                    CameraResolution(800, 600),
                )
            }

            // Choosing an item sends the event and closes the menu. The shown selection changes
            // only after the view model publishes a new state.
            ListPref(
                title = { Text(text = "Camera Resolution") },
                mappings = availableResolutions.associateBy { it.toString() },
                selectedKey = state.cameraSettings.cameraResolution.toString(),
                expanded = showResolutionSelectionMenu,
                onDismissRequest = { showResolutionSelectionMenu = false },
                onExpandClick = { showResolutionSelectionMenu = true },
                onItemSelected = { onEvent(CameraSettingsScreenEvent.OnCameraResolutionSelected(it)); showResolutionSelectionMenu = false }
            )

            /*Image Fill Types*/
            var showImageFillTypeSelectionMenu by remember { mutableStateOf(false) }
            // Keys are enum names, matching selectedKey, which also uses name.
            ListPref(
                title = { Text(text = "Image will be fit to") },
                mappings = CameraContentScale.entries.associateBy(CameraContentScale::name),
                selectedKey = state.cameraSettings.cameraContentScale.name,
                expanded = showImageFillTypeSelectionMenu,
                onDismissRequest = { showImageFillTypeSelectionMenu = false },
                onExpandClick = { showImageFillTypeSelectionMenu = true },
                onItemSelected = {
                    onEvent(CameraSettingsScreenEvent.OnCameraContentScaleSelected(it))
                    showImageFillTypeSelectionMenu = false
                }
            )

            /*Camera Facing*/
            var showCameraFacingSelectionMenu by remember { mutableStateOf(false) }
            // The literal keys must equal CameraFacing names, because the keys are compared
            // against selectedKey, which is cameraFacing.name.
            ListPref(
                title = { Text(text = "Camera") },
                mappings = mapOf(
                    "BACK" to CameraFacing.BACK,
                    "FRONT" to CameraFacing.FRONT,
                ),
                selectedKey = state.cameraSettings.cameraFacing.name,
                expanded = showCameraFacingSelectionMenu,
                onDismissRequest = { showCameraFacingSelectionMenu = false },
                onExpandClick = { showCameraFacingSelectionMenu = true },
                onItemSelected = {
                    onEvent(
                        CameraSettingsScreenEvent.OnCameraFacingSelected(
                            it
                        )
                    ); showCameraFacingSelectionMenu = false
                },
            )

            // Both FPS pickers use the one range list for the selected camera. Only the picker
            // whose facing matches cameraFacing is made visible, so the list is edited under the
            // facing it belongs to. With an empty list, neither picker is composed.
            if (state.availableFpsRangesForSelectedCamera.isNotEmpty()) {
                /*Front camera FPS*/
                AnimatedVisibility(visible = state.cameraSettings.cameraFacing == CameraFacing.FRONT) {
                    // This flag is remembered inside AnimatedVisibility content, so it is dropped
                    // when the section leaves composition and starts closed again the next time it
                    // appears.
                    var showFrontCamFpsSelectionMenu by remember { mutableStateOf(false) }
                    ListPref(
                        title = { Text(text = "Front camera FPS range") },
                        mappings = state.availableFpsRangesForSelectedCamera.associateBy { it.toString() },
                        selectedKey = state.cameraSettings.selectedFpsRangeFrontCam.toString(),
                        expanded = showFrontCamFpsSelectionMenu,
                        onDismissRequest = { showFrontCamFpsSelectionMenu = false },
                        onExpandClick = { showFrontCamFpsSelectionMenu = true },
                        onItemSelected = {
                            onEvent(CameraSettingsScreenEvent.OnFrontCamFpsRangeSelected(it))
                            showFrontCamFpsSelectionMenu = false
                        }
                    )
                }

                /*Back camera FPS*/
                AnimatedVisibility(visible = state.cameraSettings.cameraFacing == CameraFacing.BACK) {
                    var showBackCamFpsSelectionMenu by remember { mutableStateOf(false) }
                    // Keys are the ranges' toString() values. If the stored back-camera range's
                    // string is not among them, no item matches selectedKey.
                    ListPref(
                        title = { Text(text = "Back camera FPS range") },
                        mappings = state.availableFpsRangesForSelectedCamera.associateBy { it.toString() },
                        selectedKey = state.cameraSettings.selectedFpsRangeBackCam.toString(),
                        expanded = showBackCamFpsSelectionMenu,
                        onDismissRequest = { showBackCamFpsSelectionMenu = false },
                        onExpandClick = { showBackCamFpsSelectionMenu = true },
                        onItemSelected = {
                            onEvent(CameraSettingsScreenEvent.OnBackCamFpsRangeSelected(it))
                            showBackCamFpsSelectionMenu = false
                        }
                    )
                }
            }

            /*Image Quality*/
            // Local slider value, reset whenever the stored quality changes; the event is sent once dragging ends
            var sliderValue by remember(state.cameraSettings.quality) {
                // Example: a stored quality of 80 starts the slider at 80f. Dragging to 55.7f
                // shows 55, because toInt truncates, and the stored quality stays 80 until the
                // drag ends.
                mutableFloatStateOf(state.cameraSettings.quality.toFloat())
            }
            // The quality sent is the Float that SliderPref passes to onValueChangeFinished,
            // truncated with toInt, not sliderValue as read here. Once the view model stores a new
            // quality, the remember key above changes and the slider restarts from the stored
            // value.
            SliderPref(
                title = { Text(text = "Image Quality for WebSocket Sending") },
                valueRepresentation = { Text(text = sliderValue.toInt().toString()) },
                value = sliderValue,
                valueRange = 1f..100f,
                onValueChange = { sliderValue = it },
                onValueChangeFinished = { onEvent(CameraSettingsScreenEvent.OnQualityChanged(it.toInt())) },
            )

            // The switch has no local copy of its state. A toggle only shows once the view model
            // publishes the new rotateImage value.
            SwitchPref(
                title = { Text(text = "Rotate image upright to make it appear on screen as device is rotated") },
                description = {
                    Column {
                        Text(text = "Rotate image to match device orientation before sending")
                        // The extra hint is shown only while rotateImage is on, and it animates in
                        // and out as the switch changes.
                        AnimatedVisibility(visible = state.cameraSettings.rotateImage) {
                            Text(text = "The image might not exactly match with device orientation. In that case, use 'Rotate Image 90d' in 'Tools' section in the main screen")
                        }
                    }
                },
                checked = state.cameraSettings.rotateImage,
                onCheckedChange = { onEvent(CameraSettingsScreenEvent.OnRotateImageChanged(it)) },
            )
        }
    }
}

/**
 * Renders the stateless overload with a default CameraSettingsScreenState and an empty event
 * handler, so no view model or Hilt setup is needed to preview it.
 */
@Preview
@Composable
fun CameraSettingsScreenPreview(modifier: Modifier = Modifier) {
    WebsocketCAMTheme {
        CameraSettingsScreen(
            state = CameraSettingsScreenState(),
            onEvent = {}
        )
    }
}
