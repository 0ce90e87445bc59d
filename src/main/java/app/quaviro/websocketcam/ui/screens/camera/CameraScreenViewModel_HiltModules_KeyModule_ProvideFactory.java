/*
 * Exposes KeyModule.provide() as a Dagger factory for the key-set flag of CameraScreenViewModel.
 * create() returns one shared instance, and get() boxes the constant true.
 */
package app.quaviro.websocketcam.ui.screens.camera;

import dagger.internal.Factory;

public final class CameraScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CameraScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CameraScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first loaded, which happens on the first create() call.
     */
    private static final CameraScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CameraScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
