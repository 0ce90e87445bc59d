/*
 * Maps each domain repository interface to its data-layer implementation, so anything that injects
 * CameraSettingsRepository or WebsocketServerSettingsRepository receives the matching Imp class,
 * which Hilt constructs itself.
 */
package app.quaviro.websocketcam.data.di

import app.quaviro.websocketcam.data.repository.CameraSettingsRepositoryImp
import app.quaviro.websocketcam.data.repository.WebsocketServerSettingsRepositoryImp
import app.quaviro.websocketcam.domain.repository.CameraSettingsRepository
import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Singleton
    @Binds
    abstract fun bindCameraSettingsRepository(
        cameraSettingsRepositoryImp: CameraSettingsRepositoryImp
    ): CameraSettingsRepository

    @Singleton
    @Binds
    abstract fun bindWebsocketServerSettingsRepository(
        websocketServerSettingsRepositoryImp: WebsocketServerSettingsRepositoryImp
    ): WebsocketServerSettingsRepository
}
