/*
 * Shows the live stream preview and drives the camera. It asks for the camera permission, and once
 * permission is granted and the saved settings have loaded it composes BindCamera. BindCamera
 * binds a CameraX ImageAnalysis use case whose analyzer is the view model's onFrame. The view
 * model processes and broadcasts each frame and publishes the processed bitmap, which this screen
 * draws, so the preview shows what clients receive. Leaving the screen, or changing facing,
 * resolution or FPS range, disposes the old binding and creates a new one.
 */
package app.quaviro.websocketcam.ui.screens.camera

import android.Manifest
import android.hardware.camera2.CaptureRequest
import android.util.Range
import android.util.Size
import androidx.annotation.OptIn
import androidx.camera.camera2.interop.Camera2Interop
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.quaviro.websocketcam.domain.model.camera.CameraFacing
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import java.util.concurrent.Executors

@kotlin.OptIn(ExperimentalPermissionsApi::class)
@Composable
fun CameraScreen(model: CameraScreenViewModel = hiltViewModel()) {
    // The status is Compose state, so a grant or denial recomposes the screen and switches both
    // the binding and the message.
    val cameraPermission = rememberPermissionState(Manifest.permission.CAMERA)
    val settings by model.cameraSettings.collectAsStateWithLifecycle()
    val frame by model.frame.collectAsStateWithLifecycle()
    val extraRotation by model.extraRotation.collectAsStateWithLifecycle()
    var cameraError by remember { mutableStateOf<String?>(null) }

    // Runs on entry and whenever the grant status changes. While the status stays denied, the
    // request is not repeated.
    LaunchedEffect(cameraPermission.status.isGranted) {
        if (!cameraPermission.status.isGranted) cameraPermission.launchPermissionRequest()
    }
    // Copied to a local so the null check smart-casts; a delegated property cannot be smart-cast.
    val currentSettings = settings
    if (cameraPermission.status.isGranted && currentSettings != null) {
        // Composed only with permission and loaded settings. When either goes away, BindCamera
        // leaves the composition and its DisposableEffect unbinds the camera.
        BindCamera(currentSettings, model, onError = { cameraError = it })
    }

    Surface {
        Column(modifier = Modifier.fillMaxSize().padding(10.dp)) {
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                // The permission check comes first. A camera error replaces the waiting text only
                // while no frame has arrived, and once a frame exists no text is drawn.
                val message = when {
                    !cameraPermission.status.isGranted -> "Camera permission is needed to stream"
                    frame == null -> cameraError ?: "Waiting for the camera"
                    else -> null
                }
                // Both sit in the same centred Box, so when both are present the message is drawn
                // on top of the frame.
                frame?.let { Image(bitmap = it.asImageBitmap(), contentDescription = "Camera frame") }
                message?.let { Text(text = it) }
            }
            Text(text = "Tools", style = MaterialTheme.typography.titleMedium)
            // The label shows the current extra rotation, which cycles through 0, 90, 180 and 270.
            OutlinedButton(onClick = model::onRotate90Clicked) {
                Text(text = "Rotate Image 90d ($extraRotation°)")
            }
        }
    }
}

/**
 * Binds an ImageAnalysis use case on the saved facing, resolution and FPS range; its analyzer is
 * CameraScreenViewModel.onFrame.
 */
@OptIn(ExperimentalCamera2Interop::class)
@Composable
private fun BindCamera(settings: CameraSettings, model: CameraScreenViewModel, onError: (String) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Only the active lens's FPS range is used, and it is an effect key below. Editing the other
    // lens's range therefore does not rebind.
    val fpsRange = when (settings.cameraFacing) {
        CameraFacing.BACK -> settings.selectedFpsRangeBackCam
        CameraFacing.FRONT -> settings.selectedFpsRangeFrontCam
    }
    // Keyed on the three values that shape the use case. Quality, content scale and rotation are
    // read per frame by onFrame, so changing them needs no rebind.
    DisposableEffect(settings.cameraFacing, settings.cameraResolution, fpsRange) {
        // A fresh single thread per binding runs the analyzer, so frames are processed one at a
        // time and in order.
        val executor = Executors.newSingleThreadExecutor()
        val providerFuture = ProcessCameraProvider.getInstance(context)
        // KEEP_ONLY_LATEST drops frames that arrive while onFrame is busy, so slow processing
        // lowers the frame rate instead of building a queue. RGBA_8888 asks CameraX for RGBA
        // frames instead of its default YUV. The requested size is only a preference: the closest
        // higher size is tried first, then lower. fitTo later scales whatever arrives to the exact
        // resolution.
        val builder = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .setResolutionSelector(
                ResolutionSelector.Builder().setResolutionStrategy(
                    ResolutionStrategy(
                        Size(settings.cameraResolution.width, settings.cameraResolution.height),
                        ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER,
                    )
                ).build()
            )
        // Sets the AE target FPS range on the capture request through Camera2 interop. It must be
        // applied to the builder before build is called.
        Camera2Interop.Extender(builder)
            .setCaptureRequestOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, Range(fpsRange.lower, fpsRange.upper))
        val imageAnalysis = builder.build().apply { setAnalyzer(executor, model::onFrame) }
        val cameraSelector = when (settings.cameraFacing) {
            CameraFacing.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
            CameraFacing.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
        }
        // The provider future completes asynchronously. Its listener runs on the main executor,
        // where the lifecycle binding is done.
        providerFuture.addListener({
            try {
                providerFuture.get().apply {
                    // unbindAll drops every use case bound to this provider, so only this
                    // ImageAnalysis stays bound.
                    unbindAll()
                    bindToLifecycle(lifecycleOwner, cameraSelector, imageAnalysis)
                }
            } catch (e: Exception) {
                // Failures such as having no camera with the chosen facing appear as text in place
                // of the preview.
                onError("Camera unavailable: ${e.message}")
            }
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // Clearing the analyzer first stops onFrame calls before the executor is shut down.
            imageAnalysis.clearAnalyzer()
            // get would block on an unfinished future, so unbinding is only tried once it has
            // completed. runCatching keeps a failed future from throwing during disposal.
            if (providerFuture.isDone && !providerFuture.isCancelled) {
                runCatching { providerFuture.get().unbind(imageAnalysis) }
            }
            // shutdown lets a frame already being processed finish, then ends the thread.
            executor.shutdown()
        }
    }
}
