/*
 * Holds the fully qualified view model name used as the lazy key of KeyModule's key-set entry.
 */
package app.quaviro.websocketcam.ui.screens.camera;

public final class CameraScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.quaviro.websocketcam.ui.screens.camera.CameraScreenViewModel";

  static CameraScreenViewModel keepFieldType;
}
