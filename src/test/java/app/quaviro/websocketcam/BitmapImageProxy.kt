/*
 * Wraps a Bitmap so that code taking a CameraX ImageProxy can be fed a fixed picture. Size and
 * crop rect come from the bitmap, toBitmap returns it unchanged, and the image info reports only
 * the given rotation with a zero timestamp.
 */
package app.quaviro.websocketcam

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.Image
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData

/**
 * Stand-in for the camera device, which Robolectric cannot give frames: a Bitmap as the
 * ImageProxy that CameraX hands the analyzer, with the rotation the sensor would report.
 */
class BitmapImageProxy(private val bitmap: Bitmap, private val sensorRotationDegrees: Int = 0) : ImageProxy {
    /**
     * close does nothing, so the bitmap stays usable after the consumer closes the proxy.
     */
    override fun close() = Unit
    override fun getCropRect() = Rect(0, 0, bitmap.width, bitmap.height)
    override fun setCropRect(rect: Rect?) = Unit
    override fun getFormat() = PixelFormat.RGBA_8888
    override fun getHeight() = bitmap.height
    override fun getWidth() = bitmap.width
    /**
     * There are no planes and no Image, so only consumers that go through toBitmap or the size
     * getters can read this frame.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    override fun getImage(): Image? = null
    override fun toBitmap() = bitmap
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = 0L
        override fun getRotationDegrees(): Int = sensorRotationDegrees
        override fun populateExifData(exifBuilder: ExifData.Builder) = Unit
    }
}
