/*
 * Tests the server screen end to end under Robolectric with the real service bound. It covers
 * saving the port and the switch and reading them back in a new activity, and the port field's
 * validation. It also covers starting and stopping with a connected client and the foreground
 * notification, and an occupied port ending in an error the user sees. Settings are reset and the
 * service bound before each test, and the server is stopped after each one.
 */
package app.quaviro.websocketcam

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.quaviro.websocketcam.data.service.WebsocketServerServiceImp
import app.quaviro.websocketcam.domain.service.ServerState
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebsocketServerTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private lateinit var service: WebsocketServerServiceImp
    /**
     * Each test instance takes its own free port.
     */
    private val port = freePort()

    @Before
    fun setUp() {
        resetSettings(ApplicationProvider.getApplicationContext())
        service = bindWebsocketServerService()
    }

    @After
    fun tearDown() {
        service.stopServer()
    }

    /**
     * Opens the port editor through its Edit button, replaces the text and confirms. Update is
     * enabled only for a valid port.
     */
    private fun savePort(port: String) {
        composeRule.onNodeWithContentDescription("Edit").performClick()
        composeRule.onNode(hasSetTextAction()).performTextReplacement(port)
        composeRule.onNodeWithText("Update").performClick()
    }

    /**
     * Polls the service's own state, not the screen, for up to 10 s.
     */
    private fun waitForState(predicate: (ServerState) -> Boolean) =
        composeRule.waitUntil(10_000) { predicate(service.getServerState().value) }

    @Test
    fun savedPortAndSwitchAreShownAgainByANewActivity() {
        ActivityScenario.launch(MainActivity::class.java).use {
            savePort("$port")
            // After the reset the only toggleable on the screen starts off; the click turns it on.
            composeRule.onNode(isToggleable()).assertIsOff().performClick()
            composeRule.waitForIdle()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            // Waits for the port text because the new activity reads stored settings
            // asynchronously.
            composeRule.waitForText("$port")
            composeRule.onNode(isToggleable()).assertIsOn()
        }
    }

    @Test
    fun portOutsideTheRangeShowsTheErrorAndDisablesUpdate() {
        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.onNodeWithContentDescription("Edit").performClick()
            // 1024 is one below the range, 65536 one above, and "port" is not a number. Each must
            // show the same error and disable Update.
            for (text in listOf("1024", "65536", "port")) {
                composeRule.onNode(hasSetTextAction()).performTextReplacement(text)
                composeRule.onNodeWithText("Port must be a number between 1025 and 65535").assertExists()
                composeRule.onNodeWithText("Update").assertIsNotEnabled()
            }
            // 1025, the lower bound, is accepted and clears the error.
            composeRule.onNode(hasSetTextAction()).performTextReplacement("1025")
            composeRule.onNodeWithText("Port must be a number between 1025 and 65535").assertDoesNotExist()
        }
    }

    @Test
    fun startServesClientsOnTheSavedPortAndStopClosesThem() {
        ActivityScenario.launch(MainActivity::class.java).use {
            savePort("$port")
            composeRule.onNodeWithText("Start").performClick()
            waitForState { it is ServerState.Running }
            // The screen shows the address from the Running state as a loopback ws URL.
            composeRule.waitForText("ws://127.0.0.1:$port")
            // While serving, the service is in the foreground, and its notification's text extra
            // carries the same address.
            assertTrue(shadowOf(service).isForegroundStopped.not())
            assertEquals(
                "Streaming at ws://127.0.0.1:$port",
                shadowOf(service).lastForegroundNotification.extras.getString("android.text"),
            )
            // A real client must connect within 5 s to show that the server accepts connections on
            // the saved port.
            val client = TestClient(port)
            assertTrue(client.connectBlocking(5, TimeUnit.SECONDS))

            // Stop must reach Stopped, close the open connection and leave the foreground.
            composeRule.onNodeWithText("Stop").performClick()
            waitForState { it == ServerState.Stopped }
            composeRule.waitUntil(5_000) { client.isClosed }
            composeRule.waitForText("Start")
            assertTrue(shadowOf(service).isForegroundStopped)
        }
    }

    @Test
    fun portInUseEndsInErrorThatReachesTheUser() {
        // Holds the port on the loopback address for the whole test, so starting the server there
        // ends in Error.
        ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).use {
            ActivityScenario.launch(MainActivity::class.java).use {
                savePort("$port")
                composeRule.onNodeWithText("Start").performClick()
                waitForState { it is ServerState.Error }
                // The exception's message is what the screen must show. The !! fails the test if
                // there is none.
                val message = (service.getServerState().value as ServerState.Error).exception?.message!!
                composeRule.waitForText(message)
                // After an error the button offers Start again, since only Running shows Stop.
                composeRule.onNodeWithText("Start").assertExists()
            }
        }
    }
}
