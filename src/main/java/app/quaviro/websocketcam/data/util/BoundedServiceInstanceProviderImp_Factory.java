/*
 * Creates BoundedServiceInstanceProviderImp for Dagger from a single Context provider. Each get()
 * resolves the Context and builds a new object through newInstance, which callers already holding
 * a Context can also use directly.
 */
package app.quaviro.websocketcam.data.util;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BoundedServiceInstanceProviderImp_Factory implements Factory<BoundedServiceInstanceProviderImp> {
  private final Provider<Context> contextProvider;

  private BoundedServiceInstanceProviderImp_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BoundedServiceInstanceProviderImp get() {
    // The Context is fetched on every call rather than stored, so the provider decides which
    // Context each instance receives.
    return newInstance(contextProvider.get());
  }

  public static BoundedServiceInstanceProviderImp_Factory create(
      Provider<Context> contextProvider) {
    return new BoundedServiceInstanceProviderImp_Factory(contextProvider);
  }

  public static BoundedServiceInstanceProviderImp newInstance(Context context) {
    return new BoundedServiceInstanceProviderImp(context);
  }
}
