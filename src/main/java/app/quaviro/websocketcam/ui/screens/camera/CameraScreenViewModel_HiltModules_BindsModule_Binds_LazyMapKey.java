/*
 * Holds the fully qualified view model name that keys BindsModule's map entry; renaming the class
 * means updating this string.
 */
package app.quaviro.websocketcam.ui.screens.camera;

public final class CameraScreenViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "app.quaviro.websocketcam.ui.screens.camera.CameraScreenViewModel";

  static CameraScreenViewModel keepFieldType;
}
