/*
 * Registers CameraScreenViewModel with Hilt's view model lookup in two parts. BindsModule, in the
 * ViewModelComponent, maps the class key to the view model as a ViewModel. KeyModule, in the
 * ActivityRetainedComponent, adds the same key to Hilt's key set with the value true. Both keys
 * must name the same class for the lookup to find the binding.
 */
package app.quaviro.websocketcam.ui.screens.camera;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = CameraScreenViewModel.class)
public final class CameraScreenViewModel_HiltModules {
  private CameraScreenViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @IntoMap
    @LazyClassKey(CameraScreenViewModel.class)
    public abstract ViewModel binds(CameraScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(CameraScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
