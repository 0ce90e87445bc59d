/*
 * Registers WebsocketServerScreenViewModel with Hilt's view model lookup through two Dagger
 * modules. BindsModule, installed in ViewModelComponent, adds the instance to the HiltViewModelMap
 * under its class key. KeyModule, installed in ActivityRetainedComponent, adds that same class key
 * with the value true to the key set.
 */
package app.quaviro.websocketcam.ui.screens.server;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = WebsocketServerScreenViewModel.class)
public final class WebsocketServerScreenViewModel_HiltModules {
  private WebsocketServerScreenViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @IntoMap
    @LazyClassKey(WebsocketServerScreenViewModel.class)
    public abstract ViewModel binds(WebsocketServerScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(WebsocketServerScreenViewModel.class)
    public static boolean provide() {
      // The value is constant; the entry only records that this class key exists.
      return true;
    }
  }
}
