/*
 * Builds CameraScreenViewModel from a camera settings repository and a bound service instance
 * provider. The factory keeps both Dagger providers from create(). get() resolves each one at call
 * time and calls newInstance, which invokes the constructor, so every get() returns a distinct
 * view model.
 */
package app.quaviro.websocketcam.ui.screens.camera;

import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository;
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CameraScreenViewModel_Factory implements Factory<CameraScreenViewModel> {
  private final Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider;

  /**
   * A Dagger provider of a BoundedServiceInstanceProvider: get() unwraps only this outer provider
   * and passes the inner object to the view model.
   */
  private final Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider;

  private CameraScreenViewModel_Factory(
      Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider,
      Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider) {
    this.cameraSettingsRepositoryProvider = cameraSettingsRepositoryProvider;
    this.boundedServiceInstanceProvider = boundedServiceInstanceProvider;
  }

  @Override
  public CameraScreenViewModel get() {
    // Arguments go in constructor order: repository first, then the service instance provider.
    return newInstance(cameraSettingsRepositoryProvider.get(), boundedServiceInstanceProvider.get());
  }

  public static CameraScreenViewModel_Factory create(
      Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider,
      Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider) {
    return new CameraScreenViewModel_Factory(cameraSettingsRepositoryProvider, boundedServiceInstanceProvider);
  }

  public static CameraScreenViewModel newInstance(CameraSettingsRepository cameraSettingsRepository,
      BoundedServiceInstanceProvider boundedServiceInstanceProvider) {
    return new CameraScreenViewModel(cameraSettingsRepository, boundedServiceInstanceProvider);
  }
}
