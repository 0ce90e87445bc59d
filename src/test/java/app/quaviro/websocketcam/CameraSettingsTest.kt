/*
 * Drives the settings screen under Robolectric with two cameras registered in the shadow
 * CameraManager. The back camera has FPS ranges 15-30 and 30-30, and the front camera has 7-24 and
 * 24-24. One test picks a value in every menu, moves the slider and flips the switch, then checks
 * that a fresh activity shows the same values. The other test checks that the FPS menu lists only
 * the selected camera's ranges and disappears when that camera is gone. Settings are reset before
 * each test because stored settings outlive a single test.
 */
package app.quaviro.websocketcam

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Range
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class CameraSettingsTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    @Before
    fun setUp() {
        resetSettings(context)
        // Both cameras are registered before any activity launches, so the screen finds them when
        // it queries the camera service.
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, Range(15, 30), Range(30, 30))
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, Range(7, 24), Range(24, 24))
    }

    /**
     * Builds characteristics holding only the lens direction and the AE target FPS ranges. The
     * vararg lets each camera list any number of ranges, which are spread into the array the key
     * expects.
     */
    private fun addCamera(id: String, facing: Int, vararg fpsRanges: Range<Int>) {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing)
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(*fpsRanges))
        shadowOf(cameraManager).addCamera(id, characteristics)
    }

    /**
     * Launches a new activity and switches to the Settings destination. The caller closes the
     * returned scenario through use.
     */
    private fun openSettings() = ActivityScenario.launch(MainActivity::class.java).also {
        composeRule.onNodeWithText("Settings").performClick()
    }

    private fun expand(title: String) {
        composeRule.waitForText(title)
        // The clickable node is found as a child of the node holding the title. A menu is
        // therefore opened by its heading, not by its current value text.
        composeRule.onNode(hasClickAction() and hasParent(hasText(title))).performClick()
    }

    /**
     * The option text must match exactly one node at that moment, or performClick fails.
     */
    private fun choose(title: String, option: String) {
        expand(title)
        composeRule.onNodeWithText(option).performClick()
    }

    @Test
    fun choicesAreSavedAndShownAgainByANewActivity() {
        openSettings().use {
            choose("Camera Resolution", "800x600")
            choose("Image will be fit to", "CROP")
            choose("Camera", "FRONT")
            choose("Front camera FPS range", "24-24")
            composeRule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
                .performSemanticsAction(SemanticsActions.SetProgress) { it(42f) }
            // After the reset the only toggleable starts off. Scrolling first brings it on screen
            // before the click.
            composeRule.onNode(isToggleable()).performScrollTo().assertIsOff().performClick()
            // Lets the click settle before use closes the activity.
            composeRule.waitForIdle()
        }
        openSettings().use {
            // The saved settings are read on the IO dispatcher, which the rule does not wait for.
            listOf("800x600", "CROP", "FRONT", "24-24", "42").forEach(composeRule::waitForText)
            composeRule.onNode(isToggleable()).assertIsOn()
        }
    }

    @Test
    fun fpsMenuListsTheRangesOfTheSelectedCameraAndIsAbsentWithoutOne() {
        openSettings().use {
            expand("Back camera FPS range")
            // 30-30 belongs to the back camera and 7-24 to the front, so only the back camera's
            // ranges are listed.
            composeRule.onNodeWithText("30-30").assertExists()
            composeRule.onNodeWithText("7-24").assertDoesNotExist()
            composeRule.onNodeWithText("30-30").performClick()

            // The front camera is removed before FRONT is chosen. The selected lens then has no
            // ranges, and neither FPS menu may appear.
            shadowOf(cameraManager).removeCamera("1")
            choose("Camera", "FRONT")
            composeRule.waitForText("FRONT")
            composeRule.onNodeWithText("Front camera FPS range").assertDoesNotExist()
            composeRule.onNodeWithText("Back camera FPS range").assertDoesNotExist()
        }
    }
}
