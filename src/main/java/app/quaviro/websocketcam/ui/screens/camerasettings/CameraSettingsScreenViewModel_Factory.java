/*
 * Builds CameraSettingsScreenViewModel from a CameraSettingsRepository. create() stores the Dagger
 * provider. get() resolves it anew each time and passes the result to newInstance, which calls the
 * constructor, so this factory never reuses a view model. newInstance can also be called directly
 * with a repository already in hand.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings;

import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CameraSettingsScreenViewModel_Factory implements Factory<CameraSettingsScreenViewModel> {
  private final Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider;

  private CameraSettingsScreenViewModel_Factory(
      Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider) {
    this.cameraSettingsRepositoryProvider = cameraSettingsRepositoryProvider;
  }

  @Override
  public CameraSettingsScreenViewModel get() {
    return newInstance(cameraSettingsRepositoryProvider.get());
  }

  public static CameraSettingsScreenViewModel_Factory create(
      Provider<CameraSettingsRepository> cameraSettingsRepositoryProvider) {
    return new CameraSettingsScreenViewModel_Factory(cameraSettingsRepositoryProvider);
  }

  public static CameraSettingsScreenViewModel newInstance(
      CameraSettingsRepository cameraSettingsRepository) {
    return new CameraSettingsScreenViewModel(cameraSettingsRepository);
  }
}
