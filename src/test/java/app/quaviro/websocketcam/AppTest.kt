/*
 * Launches the main activity under Robolectric and walks the navigation. It checks that the app
 * opens on the server screen, then taps each destination label and expects a text that screen
 * shows.
 */
package app.quaviro.websocketcam

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsOnTheServerScreenAndReachesEveryDestination() {
        composeRule.onNodeWithText("Listen on all interfaces").assertExists()
        composeRule.onNodeWithText("Start").assertExists()
        mapOf(
            "Camera" to "Tools",
            "Settings" to "Camera Resolution",
            "About" to "Streams this device's camera",
            "Server" to "Listen on all interfaces",
        ).forEach { (destination, text) ->
            composeRule.onNodeWithText(destination).performClick()
            // Substring matching lets a fragment of a longer sentence, such as the About text,
            // count as found.
            composeRule.onNodeWithText(text, substring = true).assertExists()
        }
    }
}
