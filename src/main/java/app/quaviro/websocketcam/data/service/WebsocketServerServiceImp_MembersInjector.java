/*
 * Fills the websocketServerSettings field of WebsocketServerServiceImp with a repository taken
 * from a provider. create() wraps the provider. injectMembers resolves it on each call and hands
 * the value to the static setter. The setter writes the field directly, so the field must stay
 * non-private and the service must stay in this package.
 */
package app.quaviro.websocketcam.data.service;

import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class WebsocketServerServiceImp_MembersInjector implements MembersInjector<WebsocketServerServiceImp> {
  private final Provider<WebsocketServerSettingsRepository> websocketServerSettingsProvider;

  private WebsocketServerServiceImp_MembersInjector(
      Provider<WebsocketServerSettingsRepository> websocketServerSettingsProvider) {
    this.websocketServerSettingsProvider = websocketServerSettingsProvider;
  }

  @Override
  public void injectMembers(WebsocketServerServiceImp instance) {
    injectWebsocketServerSettings(instance, websocketServerSettingsProvider.get());
  }

  public static MembersInjector<WebsocketServerServiceImp> create(
      Provider<WebsocketServerSettingsRepository> websocketServerSettingsProvider) {
    return new WebsocketServerServiceImp_MembersInjector(websocketServerSettingsProvider);
  }

  public static void injectWebsocketServerSettings(WebsocketServerServiceImp instance,
      WebsocketServerSettingsRepository websocketServerSettings) {
    // The service sees no repository until this runs, and a second call replaces the earlier
    // value.
    instance.websocketServerSettings = websocketServerSettings;
  }
}
