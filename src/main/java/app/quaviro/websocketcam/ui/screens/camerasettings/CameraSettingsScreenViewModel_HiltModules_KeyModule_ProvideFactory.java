/*
 * Wraps KeyModule.provide() as a Dagger factory for the CameraSettingsScreenViewModel key-set
 * flag. create() always returns the same instance, and get() returns the constant true boxed as a
 * Boolean.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings;

import dagger.internal.Factory;

public final class CameraSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CameraSettingsScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Initialized lazily, when create() first touches InstanceHolder.
     */
    private static final CameraSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraSettingsScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
