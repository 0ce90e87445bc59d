/*
 * Shows a static about page: the app name from resources as a headline, then a fixed paragraph
 * telling the user how to start streaming. It reads no state and takes no input.
 */
package app.quaviro.websocketcam.ui.screens.about

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.quaviro.websocketcam.R

@Composable
fun AboutScreen() {
    Surface {
        // fillMaxSize with padding keeps the text off the screen edges. spacedBy puts a fixed 10
        // dp gap between the title and the paragraph.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(text = stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            Text(
                text = "Streams this device's camera over WebSocket. Start the server on the server " +
                    "screen, open the camera screen, and every connected client receives each frame " +
                    "as a binary JPEG message, at the resolution, fit, frame rate, quality and " +
                    "rotation chosen in the camera settings."
            )
        }
    }
}
