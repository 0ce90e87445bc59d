/*
 * Stores the fully qualified class name that keys KeyModule's key-set entry for
 * CameraSettingsScreenViewModel, and must be kept in step with that class.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings;

public final class CameraSettingsScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "app.quaviro.websocketcam.ui.screens.camerasettings.CameraSettingsScreenViewModel";

  static CameraSettingsScreenViewModel keepFieldType;
}
