package app.quaviro.websocketcam.ui.screens.server;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WebsocketServerScreenViewModel_HiltModules {
  private WebsocketServerScreenViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keys the view model by class name string in the view model map, so the class need not be
     * loaded to build the key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(WebsocketServerScreenViewModel.class)
    public abstract ViewModel binds(WebsocketServerScreenViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The true value only marks that this view model has a key entry.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WebsocketServerScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
