/*
 * Single activity that hosts the Compose UI: it turns on edge-to-edge drawing, then shows App() as
 * its content.
 */
package app.quaviro.websocketcam

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so App() is drawn behind the system bars from its first frame.
        enableEdgeToEdge()
        setContent {
            App()
        }
    }
}
