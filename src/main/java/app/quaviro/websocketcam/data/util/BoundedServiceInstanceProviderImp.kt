/*
 * Owns one binding to WebsocketServerServiceImp and exposes the bound service as a StateFlow. The
 * flow holds null before the connection and after an unexpected disconnect. Binding starts in the
 * constructor with BIND_AUTO_CREATE, so creating this class creates the service. Readers take the
 * flow's current value when they need the service rather than keeping it.
 */
package app.quaviro.websocketcam.data.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.quaviro.websocketcam.data.service.WebsocketServerServiceImp
import app.quaviro.websocketcam.domain.service.WebsocketServerService
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Binds to WebsocketServerServiceImp for the life of the app and publishes the bound service.
 */
class BoundedServiceInstanceProviderImp @Inject constructor(
    @ApplicationContext context: Context,
) : BoundedServiceInstanceProvider {

    private val websocketServerService = MutableStateFlow<WebsocketServerService?>(null)

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // as? yields null for any other binder type, leaving the flow empty rather than
            // throwing.
            websocketServerService.value = (service as? WebsocketServerServiceImp.LocalBinder)?.service
        }

        // Called when the service's process dies unexpectedly. Readers see null until the system
        // reconnects.
        override fun onServiceDisconnected(name: ComponentName?) {
            websocketServerService.value = null
        }
    }

    init {
        context.bindService(Intent(context, WebsocketServerServiceImp::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun getWebsocketServerService(): StateFlow<WebsocketServerService?> =
        websocketServerService.asStateFlow()
}
