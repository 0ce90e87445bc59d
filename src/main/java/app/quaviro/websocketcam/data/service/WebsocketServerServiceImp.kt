/*
 * Hosts a single Java-WebSocket server inside a bound Android service and publishes its lifecycle
 * as a ServerState flow. startServer reads the saved port and interface choice on an IO coroutine,
 * then creates and starts the server under the service's monitor. The server's onStart callback
 * marks it Running and moves the service to the foreground, while a server-level onError marks it
 * Error. stopServer clears the field first, stops the old server in the background and leaves the
 * foreground on the main thread. The server field and every state change share one lock, and
 * ifCurrent drops callbacks from a server that is no longer the current one.
 */
package app.quaviro.websocketcam.data.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.quaviro.websocketcam.R
import app.quaviro.websocketcam.domain.model.websocketserver.ServerInfo
import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository
import app.quaviro.websocketcam.domain.service.ServerState
import app.quaviro.websocketcam.domain.service.WebsocketServerService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import java.net.InetSocketAddress
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * The channel id ties the notification to the channel created in startForeground. The fixed
 * notification id means a repeated post replaces the notification rather than adding another.
 */
private const val NOTIFICATION_CHANNEL_ID = "websocket_server"
private const val NOTIFICATION_ID = 1

/**
 * Runs the WebSocket server that camera frames are broadcast through. Bound by
 * BoundedServiceInstanceProviderImp; in the foreground with a notification while the server runs.
 */
class WebsocketServerServiceImp : Service(), WebsocketServerService {

    /**
     * Filled in onCreate. startServer reads it, so it must not run before onCreate.
     */
    @Inject
    lateinit var websocketServerSettings: WebsocketServerSettingsRepository

    /**
     * Lets a client in the same process reach the service object directly through the IBinder
     * returned by onBind.
     */
    inner class LocalBinder : Binder() {
        val service: WebsocketServerService get() = this@WebsocketServerServiceImp
    }

    private val binder = LocalBinder()
    /**
     * Coroutine scope for the settings read in startServer and the blocking stop in stopServer. It
     * is cancelled in onDestroy.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Foreground and stopSelf calls are posted here because server callbacks and stopServer may
     * run on other threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Starts as Stopped. Only this service writes it; clients read it through getServerState.
     */
    private val serverState = MutableStateFlow<ServerState>(ServerState.Stopped)
    /**
     * Non-null while a server is starting or running. ifCurrent compares identity against this
     * field to tell the current server from an old one.
     */
    private var server: Server? = null

    override fun onCreate() {
        super.onCreate()
        // What Hilt's generated base class would do for an @AndroidEntryPoint service.
        (ServiceComponentManager(this).generatedComponent() as WebsocketServerServiceImp_GeneratedInjector)
            .injectWebsocketServerServiceImp(this)
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        stopServer()
        scope.cancel()
        super.onDestroy()
    }

    override fun getServerState(): StateFlow<ServerState> = serverState.asStateFlow()

    /**
     * Does nothing if a server already exists. The check happens under the lock after the settings
     * read, so two quick calls still create only one server. The state stays Stopped until the
     * server's onStart reports it bound.
     */
    override fun startServer() {
        scope.launch {
            val settings = websocketServerSettings.getWebsocketServerSettings().first()
            // Loopback keeps the server reachable only from this device; all interfaces lets other
            // devices on the network connect.
            val host = if (settings.listenOnAllInterfaces) ServerInfo.ALL_INTERFACES else ServerInfo.LOOPBACK
            synchronized(this@WebsocketServerServiceImp) {
                if (server == null) {
                    server = Server(ServerInfo(host, settings.port)).apply {
                        // Lets the port be rebound right after a previous server on it closed,
                        // instead of failing while the old socket lingers.
                        isReuseAddr = true
                        // start returns at once. Binding happens on the server's own thread and
                        // ends in onStart or onError.
                        start()
                    }
                }
            }
        }
    }

    /**
     * Shares the lock with startServer and the server callbacks. A callback racing this stop
     * therefore sees server already null and ignores itself.
     */
    @Synchronized
    override fun stopServer() {
        // A no-op when nothing is running, so onDestroy can call it unconditionally.
        val runningServer = server ?: return
        server = null
        // stop blocks while it closes connections, so it runs off the calling thread.
        scope.launch { runningServer.stop() }
        serverState.value = ServerState.Stopped
        // Removes the notification and stops the service as a started service; it stays alive only
        // while a client is still bound.
        mainHandler.post {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    /**
     * Sends the same bytes to every open connection as one binary message. Frames that arrive
     * while no server exists are dropped.
     */
    override fun broadcast(byteArray: ByteArray) {
        server?.broadcast(byteArray)
    }

    /**
     * Notification channels exist only from API 26. Creating one again with the same id does not
     * duplicate it.
     */
    private fun startForeground(serverInfo: ServerInfo) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(NOTIFICATION_CHANNEL_ID, "WebSocket server", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("Streaming at ${serverInfo.address}")
            .setOngoing(true)
            .build()
        // Starting itself makes the service a started one, not only bound, so it lives on until
        // stopServer calls stopSelf. startForeground then attaches the ongoing notification.
        ContextCompat.startForegroundService(this, Intent(this, WebsocketServerServiceImp::class.java))
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * One instance per start. It keeps the ServerInfo it was created with, so its callbacks report
     * the address it actually bound even if the settings changed since.
     */
    private inner class Server(val serverInfo: ServerInfo) :
        WebSocketServer(InetSocketAddress(serverInfo.host, serverInfo.port)) {

        override fun onStart() {
            ifCurrent { serverState.value = ServerState.Running(serverInfo) }
            // Posted to the main thread and checked again there, because stopServer may have run
            // between onStart and the posted block.
            mainHandler.post { ifCurrent { startForeground(serverInfo) } }
        }

        /**
         * Errors tied to a single connection are ignored and leave the server running.
         */
        override fun onError(conn: WebSocket?, ex: Exception?) {
            // Without a connection the error is the server's own, e.g. its port is in use.
            if (conn == null) {
                ifCurrent {
                    // Clearing the field lets the next startServer try again, for example with a
                    // different port.
                    server = null
                    serverState.value = ServerState.Error(ex)
                }
            }
        }

        /** A server that was stopped in the meantime no longer speaks for the service. */
        private fun ifCurrent(action: () -> Unit) = synchronized(this@WebsocketServerServiceImp) {
            if (server === this) action()
        }

        /**
         * Clients only receive, so their opens, closes and text messages need no handling.
         */
        override fun onOpen(conn: WebSocket, handshake: ClientHandshake) = Unit
        override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) = Unit
        override fun onMessage(conn: WebSocket, message: String?) = Unit
    }
}
