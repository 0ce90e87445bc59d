/*
 * Builds WebsocketServerScreenViewModel instances for Dagger. create stores two Provider objects.
 * Each get call then pulls a repository and a BoundedServiceInstanceProvider from them and passes
 * both to newInstance, which calls the view model constructor.
 */
package app.quaviro.websocketcam.ui.screens.server;

import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository;
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WebsocketServerScreenViewModel_Factory implements Factory<WebsocketServerScreenViewModel> {
  private final Provider<WebsocketServerSettingsRepository> websocketServerSettingsRepositoryProvider;

  private final Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider;

  /**
   * Private, so instances come only from create; the providers are held, not resolved, until get
   * runs.
   */
  private WebsocketServerScreenViewModel_Factory(
      Provider<WebsocketServerSettingsRepository> websocketServerSettingsRepositoryProvider,
      Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider) {
    this.websocketServerSettingsRepositoryProvider = websocketServerSettingsRepositoryProvider;
    this.boundedServiceInstanceProvider = boundedServiceInstanceProvider;
  }

  @Override
  public WebsocketServerScreenViewModel get() {
    // Both dependencies are fetched on every call, so whether two view models share a repository
    // depends on the scope behind each Provider.
    return newInstance(websocketServerSettingsRepositoryProvider.get(), boundedServiceInstanceProvider.get());
  }

  public static WebsocketServerScreenViewModel_Factory create(
      Provider<WebsocketServerSettingsRepository> websocketServerSettingsRepositoryProvider,
      Provider<BoundedServiceInstanceProvider> boundedServiceInstanceProvider) {
    return new WebsocketServerScreenViewModel_Factory(websocketServerSettingsRepositoryProvider, boundedServiceInstanceProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without a
   * factory instance.
   */
  public static WebsocketServerScreenViewModel newInstance(
      WebsocketServerSettingsRepository websocketServerSettingsRepository,
      BoundedServiceInstanceProvider boundedServiceInstanceProvider) {
    return new WebsocketServerScreenViewModel(websocketServerSettingsRepository, boundedServiceInstanceProvider);
  }
}
