/*
 * Builds WebsocketServerSettingsRepositoryImp for Dagger from an Android Context and a coroutine
 * dispatcher for I/O. The factory stores both providers at create() time. Each get() resolves them
 * and forwards to newInstance, which calls the constructor directly, so no instance is reused
 * across get() calls.
 */
package app.quaviro.websocketcam.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class WebsocketServerSettingsRepositoryImp_Factory implements Factory<WebsocketServerSettingsRepositoryImp> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private WebsocketServerSettingsRepositoryImp_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public WebsocketServerSettingsRepositoryImp get() {
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static WebsocketServerSettingsRepositoryImp_Factory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new WebsocketServerSettingsRepositoryImp_Factory(contextProvider, ioDispatcherProvider);
  }

  /**
   * Static entry point that bypasses the providers, letting callers construct the repository from
   * values they already hold.
   */
  public static WebsocketServerSettingsRepositoryImp newInstance(Context context,
      CoroutineDispatcher ioDispatcher) {
    return new WebsocketServerSettingsRepositoryImp(context, ioDispatcher);
  }
}
