/*
 * Builds CameraSettingsRepositoryImp for Dagger from a Context and an I/O dispatcher. create()
 * captures the two providers once. Each get() then pulls fresh values from them and passes them
 * through newInstance, so every call yields a new repository unless the caller caches it.
 */
package app.quaviro.websocketcam.data.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CameraSettingsRepositoryImp_Factory implements Factory<CameraSettingsRepositoryImp> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private CameraSettingsRepositoryImp_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CameraSettingsRepositoryImp get() {
    // Argument order matters: context first, dispatcher second, matching the repository
    // constructor.
    return newInstance(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static CameraSettingsRepositoryImp_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CameraSettingsRepositoryImp_Factory(contextProvider, ioDispatcherProvider);
  }

  public static CameraSettingsRepositoryImp newInstance(Context context, CoroutineDispatcher ioDispatcher) {
    return new CameraSettingsRepositoryImp(context, ioDispatcher);
  }
}
