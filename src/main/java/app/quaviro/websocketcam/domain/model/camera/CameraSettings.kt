/*
 * Domain values for the camera pipeline: the saved CameraSettings record, its enums, and two small
 * value types whose toString gives compact text such as 640x480 and 15-30.
 */
package app.quaviro.websocketcam.domain.model.camera

enum class CameraFacing { BACK, FRONT }

/**
 * How a camera frame is fitted into the chosen resolution.
 */
enum class CameraContentScale {
    /** Scaled to cover the whole resolution, keeping its aspect ratio; what overflows is cut off. */
    CROP,

    /** Scaled to lie wholly inside the resolution, keeping its aspect ratio; the rest is black. */
    FIT,

    /** Stretched to the resolution in each direction. */
    FILL_BOUNDS,
}

data class CameraResolution(val width: Int, val height: Int) {
    override fun toString() = "${width}x$height"
}

data class FpsRange(val lower: Int, val upper: Int) {
    override fun toString() = "$lower-$upper"
}

/**
 * Every field has a default, so CameraSettings() is the fallback for any value missing from
 * storage. The front and back lenses each keep their own FPS range, so switching facing brings
 * back the range chosen for that lens.
 */
data class CameraSettings(
    val cameraResolution: CameraResolution = CameraResolution(640, 480),
    val cameraContentScale: CameraContentScale = CameraContentScale.FIT,
    val cameraFacing: CameraFacing = CameraFacing.BACK,
    val selectedFpsRangeFrontCam: FpsRange = FpsRange(15, 30),
    val selectedFpsRangeBackCam: FpsRange = FpsRange(15, 30),
    /** JPEG quality, 1..100. */
    val quality: Int = 80,
    val rotateImage: Boolean = false,
)
