/*
 * Binds BoundedServiceInstanceProviderImp as the app-wide BoundedServiceInstanceProvider; @Binds
 * adds no wrapper, so callers get the Imp instance itself.
 */
package app.quaviro.websocketcam.data.di

import app.quaviro.websocketcam.data.util.BoundedServiceInstanceProviderImp
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class UtilityModule {
    @Singleton
    @Binds
    abstract fun bindUtility(
        boundedServiceInstanceProviderImp: BoundedServiceInstanceProviderImp
    ): BoundedServiceInstanceProvider
}
