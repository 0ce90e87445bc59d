/*
 * Wraps KeyModule.provide as a Dagger Factory whose get always returns true; create hands back one
 * shared instance.
 */
package app.quaviro.websocketcam.ui.screens.server;

import dagger.internal.Factory;

public final class WebsocketServerScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WebsocketServerScreenViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WebsocketServerScreenViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built once, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    static final WebsocketServerScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WebsocketServerScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
