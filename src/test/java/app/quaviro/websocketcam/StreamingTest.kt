/*
 * Exercises the whole streaming path under Robolectric. A real server is bound as the app's
 * service, a real WebSocket client listens on a free port, and frames are pushed straight into the
 * camera screen's view model as CameraX would push them. Each test saves camera settings through
 * the repository, sends a drawn 400x200 frame, and decodes the JPEG the client receives to check
 * its size, bytes, rotation and fitting. Order matters in setup: settings are reset and the port
 * saved before the service is bound and the activity starts, and the client connects only once the
 * server reports Running.
 */
package app.quaviro.websocketcam

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.quaviro.websocketcam.data.repository.CameraSettingsRepositoryImp
import app.quaviro.websocketcam.data.repository.WebsocketServerSettingsRepositoryImp
import app.quaviro.websocketcam.data.service.WebsocketServerServiceImp
import app.quaviro.websocketcam.domain.model.camera.CameraContentScale
import app.quaviro.websocketcam.domain.model.camera.CameraResolution
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.service.ServerState
import app.quaviro.websocketcam.ui.screens.camera.CameraScreenViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StreamingTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new instance per test, so each test picks its own free port.
     */
    private val port = freePort()
    private lateinit var service: WebsocketServerServiceImp
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var client: TestClient

    @Before
    fun startServerAndOpenTheCameraScreen() {
        resetSettings(context)
        // runBlocking makes the port write finish before the service is bound, so Start uses this
        // port.
        runBlocking { WebsocketServerSettingsRepositoryImp(context, Dispatchers.IO).update { it.copy(port = port) } }
        // Bound before the activity launches, so the app's bindService receives this instance.
        service = bindWebsocketServerService()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        composeRule.onNodeWithText("Start").performClick()
        // Waits up to 10 s on the service's own state rather than on the screen.
        composeRule.waitUntil(10_000) { service.getServerState().value is ServerState.Running }
        client = TestClient(port).apply { assertTrue(connectBlocking(5, TimeUnit.SECONDS)) }
        // Switches to the camera screen, whose frame display the first test checks.
        composeRule.onNodeWithText("Camera").performClick()
    }

    @After
    fun tearDown() {
        client.closeBlocking()
        scenario.close()
        service.stopServer()
    }

    private fun saveSettings(transform: (CameraSettings) -> CameraSettings) {
        // runBlocking returns only once the transformed copy of the current settings is stored.
        // waitForIdle then lets the UI settle.
        runBlocking { CameraSettingsRepositoryImp(context, Dispatchers.IO).update(transform) }
        composeRule.waitForIdle()
    }

    /** Hands a frame to the analyzer, as CameraX does, and returns what the client received. */
    private fun send(frame: Bitmap, rotationDegrees: Int = 0): ByteArray {
        // Looks up CameraScreenViewModel in the activity's ViewModelProvider and hands it the
        // frame wrapped as an ImageProxy. onActivity runs the call on the main thread.
        scenario.onActivity { activity ->
            ViewModelProvider(activity)[CameraScreenViewModel::class.java]
                .onFrame(BitmapImageProxy(frame, rotationDegrees))
        }
        // Waits up to 5 s for the client's next binary message. The !! fails the test when none
        // arrives in time.
        return client.messages.poll(5, TimeUnit.SECONDS)!!
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, so a bad message fails at the first
     * property access.
     */
    private fun ByteArray.decode() = BitmapFactory.decodeByteArray(this, 0, size)

    /** 400x200: green left quarter, red middle half, blue right quarter. */
    private fun landscapeFrame() = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply {
        // Red fills the whole frame first. Green then covers x 0-100 and blue x 300-400, leaving
        // red on x 100-300.
        Canvas(this).apply {
            drawColor(Color.RED)
            drawRect(0f, 0f, 100f, 200f, Paint().apply { color = Color.GREEN })
            drawRect(300f, 0f, 400f, 200f, Paint().apply { color = Color.BLUE })
        }
    }

    /**
     * Black is tested first, so dark pixels never count as a colour. The wide thresholds let JPEG
     * noise and blur at band edges still classify; anything unclear is other.
     */
    private fun Bitmap.colorAt(x: Int, y: Int) = getPixel(x, y).let {
        when {
            Color.red(it) < 60 && Color.green(it) < 60 && Color.blue(it) < 60 -> "black"
            Color.red(it) > 160 && Color.green(it) < 100 -> "red"
            Color.green(it) > 160 && Color.red(it) < 100 -> "green"
            Color.blue(it) > 160 && Color.red(it) < 100 -> "blue"
            else -> "other"
        }
    }

    @Test
    fun frameArrivesAsJpegOfTheSavedResolutionAndIsShown() {
        saveSettings { it.copy(cameraResolution = CameraResolution(320, 240)) }
        val jpeg = send(landscapeFrame())
        // A JPEG starts with bytes FF D8. Masking with 0xFF turns the signed bytes into 0-255
        // before they are compared.
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        val image = jpeg.decode()
        // A 400x200 frame comes out at exactly the saved 320x240, so the saved resolution sets the
        // output size regardless of the input.
        assertEquals(320 to 240, image.width to image.height)
        composeRule.onNodeWithContentDescription("Camera frame").assertExists()
    }

    @Test
    fun qualityChangesTheBytes() {
        // The same frame is sent at quality 100 and then at quality 5. The higher quality must
        // give the larger JPEG.
        saveSettings { it.copy(quality = 100) }
        val best = send(landscapeFrame())
        saveSettings { it.copy(quality = 5) }
        val worst = send(landscapeFrame())
        assertTrue(best.size > worst.size)
    }

    @Test
    fun rotateAndRotateImage90dTurnALandscapeFrame() {
        saveSettings { it.copy(cameraResolution = CameraResolution(320, 240), rotateImage = false) }
        // With rotateImage off, the reported 90 degrees is not applied and the width stays 320.
        assertEquals(320, send(landscapeFrame(), rotationDegrees = 90).decode().width)

        saveSettings { it.copy(rotateImage = true) }
        // Turned a quarter clockwise: the green left edge is now on top.
        val upright = send(landscapeFrame(), rotationDegrees = 90).decode()
        assertEquals(240 to 320, upright.width to upright.height)
        // (120, 10) is near the top centre and (120, 310) near the bottom centre, where green and
        // blue now lie.
        assertEquals("green", upright.colorAt(120, 10))
        assertEquals("blue", upright.colorAt(120, 310))

        // Tapping the row's text toggles the setting through the screen rather than the
        // repository, so this also checks that the screen applies it.
        composeRule.onNodeWithText("Rotate Image 90d", substring = true).performClick()
        // A further quarter turn: upside down, green on the right.
        val turned = send(landscapeFrame(), rotationDegrees = 90).decode()
        // 90 from the sensor plus 90 from the switch gives 180, so the output is landscape 320x240
        // again. (310, 120) is the middle of the right edge.
        assertEquals(320 to 240, turned.width to turned.height)
        assertEquals("green", turned.colorAt(310, 120))
    }

    @Test
    fun eachContentScaleFitsANonSquareFrameAsItsNameSays() {
        // Each call saves a square 224x224 target with one scale mode and returns the decoded
        // result of sending the same frame.
        fun fitted(contentScale: CameraContentScale): Bitmap {
            saveSettings { it.copy(cameraResolution = CameraResolution(224, 224), cameraContentScale = contentScale) }
            return send(landscapeFrame()).decode()
        }
        // CROP covers 224x224 with the middle of the frame; the green and blue edges are cut off.
        fitted(CameraContentScale.CROP).let {
            // Scaling 400x200 by 1.12 to fill the height gives 448x224. The centred 224 px window
            // spans x 112-336, which is exactly the red band (100-300 times 1.12).
            assertEquals(listOf("red", "red", "red"), listOf(it.colorAt(5, 5), it.colorAt(5, 112), it.colorAt(218, 218)))
        }
        // FIT keeps the whole frame, 224x112 in the middle, with black above and below.
        fitted(CameraContentScale.FIT).let {
            // A scale of 0.56 puts green on x 0-56, red on 56-168 and blue on 168-224, with the
            // picture on y 56-168. Rows 20 and 204 therefore fall in the black bands.
            assertEquals(listOf("black", "green", "red", "blue", "black"),
                listOf(it.colorAt(112, 20), it.colorAt(20, 112), it.colorAt(112, 112), it.colorAt(204, 112), it.colorAt(112, 204)))
        }
        // FILL_BOUNDS squeezes the whole frame into 224x224: no black anywhere.
        fitted(CameraContentScale.FILL_BOUNDS).let {
            // x is scaled by 0.56 and y by 1.12, so the bands keep the x spans FIT gives them but
            // cover the full height. The top and bottom rows at x 112 are red, not black.
            assertEquals(listOf("green", "red", "blue"), listOf(it.colorAt(20, 5), it.colorAt(112, 218), it.colorAt(204, 5)))
            assertFalse("black" in listOf(it.colorAt(112, 5), it.colorAt(112, 218)))
        }
    }
}
