/*
 * Holds the string key naming the view model class for KeyModule's lazy map entry, matching
 * BindsModule's key.
 */
package app.quaviro.websocketcam.ui.screens.server;

public final class WebsocketServerScreenViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static WebsocketServerScreenViewModel keepFieldType;

  public static String lazyClassKeyName = "app.quaviro.websocketcam.ui.screens.server.WebsocketServerScreenViewModel";
}
