/*
 * Turns each camera frame into the stream. onFrame runs on the analyzer thread: it scales the
 * frame to the saved resolution and content scale, rotates it, encodes it as JPEG, broadcasts the
 * bytes through the bound server service and publishes the bitmap for the preview. Settings come
 * from a StateFlow started eagerly with the view model, and frames that arrive before the first
 * read are dropped. The extra rotation is kept only in memory and is lost with the view model.
 */
package app.quaviro.websocketcam.ui.screens.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import androidx.camera.core.ImageProxy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quaviro.websocketcam.domain.model.camera.CameraContentScale
import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

@HiltViewModel
class CameraScreenViewModel @Inject constructor(
    cameraSettingsRepository: CameraSettingsRepository,
    boundedServiceInstanceProvider: BoundedServiceInstanceProvider,
) : ViewModel() {

    /**
     * Holds the flow, not the service, so each frame uses whichever service is bound at that
     * moment. JPEGs are still encoded but go nowhere while it is null.
     */
    private val websocketServerService = boundedServiceInstanceProvider.getWebsocketServerService()

    /** Null until the saved settings are read. */
    val cameraSettings: StateFlow<CameraSettings?> = cameraSettingsRepository.getCameraSettings()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val _frame = MutableStateFlow<Bitmap?>(null)

    /** The last frame sent, as the clients receive it. */
    val frame: StateFlow<Bitmap?> = _frame.asStateFlow()

    private val _extraRotation = MutableStateFlow(0)

    /** Degrees added by 'Rotate Image 90d', for when automatic rotation is off by a quarter turn. */
    val extraRotation: StateFlow<Int> = _extraRotation.asStateFlow()

    /**
     * Cycles 0, 90, 180, 270 and back to 0; the modulo keeps the value in that set.
     */
    fun onRotate90Clicked() {
        _extraRotation.update { (it + 90) % 360 }
    }

    /**
     * The analyzer CameraX calls with each frame: fits it to the chosen resolution, turns it
     * upright when rotateImage is on, and broadcasts it as JPEG.
     */
    fun onFrame(image: ImageProxy) {
        // use closes the ImageProxy on every path, including the early return. CameraX needs it
        // closed before it delivers the next frame.
        image.use {
            val settings = cameraSettings.value ?: return
            // Sensor rotation plus the manual offset. For example, 90 + 270 = 360, which rotate
            // treats as no turn, and 270 + 270 = 540 is drawn as 180.
            val rotation = (if (settings.rotateImage) it.imageInfo.rotationDegrees else 0) + extraRotation.value
            // Fitting happens before rotating, so a quarter turn swaps the output's sides: a
            // 640x480 setting is sent as 480x640.
            val frame = it.toBitmap().fitTo(settings.cameraResolution, settings.cameraContentScale).rotate(rotation)
            val jpeg = ByteArrayOutputStream().use { stream ->
                frame.compress(Bitmap.CompressFormat.JPEG, settings.quality, stream)
                stream.toByteArray()
            }
            websocketServerService.value?.broadcast(jpeg)
            // Published after the broadcast, so the preview shows the same bitmap that was
            // encoded.
            _frame.value = frame
        }
    }
}

/**
 * Scales the bitmap about its top-left corner, then centres it on a black bitmap of exactly the
 * target size. Example, 1280x720 into 640x480: scaleX is 0.5 and scaleY 0.667. FIT uses 0.5,
 * giving 640x360 offset by (0, 60) with black bars above and below. CROP uses 0.667, giving about
 * 853x480 offset by (-107, 0), so the sides are cut. FILL_BOUNDS scales each axis separately to
 * 640x480 at (0, 0).
 */
private fun Bitmap.fitTo(resolution: CameraResolution, contentScale: CameraContentScale): Bitmap {
    val scaleX = resolution.width.toFloat() / width
    val scaleY = resolution.height.toFloat() / height
    val matrix = Matrix().apply {
        when (contentScale) {
            CameraContentScale.CROP -> max(scaleX, scaleY).let { setScale(it, it) }
            CameraContentScale.FIT -> min(scaleX, scaleY).let { setScale(it, it) }
            CameraContentScale.FILL_BOUNDS -> setScale(scaleX, scaleY)
        }
        // mapVectors applies only the scale, not any translation, and yields the scaled size that
        // the centring offset is computed from.
        val scaled = floatArrayOf(width.toFloat(), height.toFloat()).also(::mapVectors)
        postTranslate((resolution.width - scaled[0]) / 2, (resolution.height - scaled[1]) / 2)
    }
    val fitted = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
    Canvas(fitted).apply {
        drawColor(Color.BLACK)
        drawBitmap(this@fitTo, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    }
    return fitted
}

/**
 * Returns the same bitmap for multiples of 360. Otherwise it makes a new, filtered bitmap sized to
 * the rotated bounds.
 */
private fun Bitmap.rotate(degrees: Int): Bitmap =
    if (degrees % 360 == 0) this
    else Bitmap.createBitmap(this, 0, 0, width, height, Matrix().apply { setRotate(degrees.toFloat()) }, true)
