/*
 * Gives the Robolectric tests what the host lacks. It hands a real server service to the app's
 * bind call, provides a WebSocket client that queues what it receives, picks a free port, and puts
 * stored settings back to defaults. Tests call them in this order: reset settings, bind the
 * service, then launch the activity.
 */
package app.quaviro.websocketcam

import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.quaviro.websocketcam.data.repository.CameraSettingsRepositoryImp
import app.quaviro.websocketcam.data.repository.WebsocketServerSettingsRepositoryImp
import app.quaviro.websocketcam.data.service.WebsocketServerServiceImp
import app.quaviro.websocketcam.domain.model.camera.CameraSettings
import app.quaviro.websocketcam.domain.model.websocketserver.WebsocketServerSettings
import java.net.ServerSocket
import java.net.URI
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric starts no bound service: as the OS would, hand the app's bindService a real
 * WebsocketServerServiceImp. Call before the activity starts.
 */
fun bindWebsocketServerService(): WebsocketServerServiceImp {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // setupService creates the service and runs onCreate. The binder from its onBind is what the
    // shadow application returns to any bindService for this component.
    val service = Robolectric.setupService(WebsocketServerServiceImp::class.java)
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, WebsocketServerServiceImp::class.java), service.onBind(null)
    )
    return service
}

/**
 * Polls for up to 5 s until at least one node shows exactly this text, and fails with a timeout
 * otherwise. Unlike onNodeWithText, it tolerates several matches.
 */
fun ComposeTestRule.waitForText(text: String) = waitUntil(5_000) {
    onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}

/**
 * Port 0 lets the OS choose an unused port. The socket is closed again before the number is
 * returned.
 */
fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** A real WebSocket client that keeps the binary messages it receives. */
class TestClient(port: Int) : WebSocketClient(URI("ws://127.0.0.1:$port")) {
    /**
     * A blocking queue lets the client's reading thread add messages while the test thread polls
     * them.
     */
    val messages = LinkedBlockingQueue<ByteArray>()
    override fun onOpen(handshakedata: ServerHandshake?) = Unit
    override fun onMessage(message: String?) = Unit
    /**
     * Copies the buffer's remaining bytes into a new array, so the queued message does not depend
     * on the buffer.
     */
    override fun onMessage(bytes: ByteBuffer) {
        messages.add(ByteArray(bytes.remaining()).also(bytes::get))
    }
    override fun onClose(code: Int, reason: String?, remote: Boolean) = Unit
    override fun onError(ex: Exception?) = Unit
}

/** One DataStore serves the whole JVM: each test starts from the default settings. */
fun resetSettings(context: Context) = runBlocking {
    // Writes whole default objects, ignoring the current values. runBlocking returns only after
    // both writes are done.
    CameraSettingsRepositoryImp(context, Dispatchers.IO).update { CameraSettings() }
    WebsocketServerSettingsRepositoryImp(context, Dispatchers.IO).update { WebsocketServerSettings() }
}
