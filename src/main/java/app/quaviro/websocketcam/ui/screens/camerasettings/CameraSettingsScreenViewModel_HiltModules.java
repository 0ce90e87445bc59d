/*
 * Makes CameraSettingsScreenViewModel findable through Hilt's view model map. BindsModule,
 * installed in the ViewModelComponent, binds the view model as a ViewModel under its class key.
 * KeyModule, installed in the ActivityRetainedComponent, marks that key as present by contributing
 * true to the key set. Both annotations must reference the same class.
 */
package app.quaviro.websocketcam.ui.screens.camerasettings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = CameraSettingsScreenViewModel.class)
public final class CameraSettingsScreenViewModel_HiltModules {
  private CameraSettingsScreenViewModel_HiltModules() {
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @IntoMap
    @LazyClassKey(CameraSettingsScreenViewModel.class)
    public abstract ViewModel binds(CameraSettingsScreenViewModel vm);
  }

  @dagger.Module
  @dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    @IntoMap
    @LazyClassKey(CameraSettingsScreenViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
