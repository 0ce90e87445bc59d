/*
 * Builds the server screen's state by joining the saved server settings with the bound service's
 * live server state. It turns screen events into settings writes, or into start and stop calls on
 * that service. The state is a StateFlow that starts from a default ServerScreenState and keeps
 * collecting for five seconds after the last subscriber leaves.
 */
package app.quaviro.websocketcam.ui.screens.server

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quaviro.websocketcam.domain.repository.WebsocketServerSettingsRepository
import app.quaviro.websocketcam.domain.service.ServerState
import app.quaviro.websocketcam.domain.util.BoundedServiceInstanceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class WebsocketServerScreenViewModel @Inject constructor(
    private val websocketServerSettingsRepository: WebsocketServerSettingsRepository,
    boundedServiceInstanceProvider: BoundedServiceInstanceProvider,
) : ViewModel() {

    private val websocketServerService = boundedServiceInstanceProvider.getWebsocketServerService()

    /**
     * While no service is bound, the service flow holds null and the screen reads Stopped. Once a
     * service arrives, flatMapLatest switches to that service's server state and drops the
     * previous source. The address is empty unless the state is Running.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<ServerScreenState> = combine(
        websocketServerSettingsRepository.getWebsocketServerSettings(),
        websocketServerService.flatMapLatest { it?.getServerState() ?: flowOf(ServerState.Stopped) },
    ) { settings, serverState ->
        ServerScreenState(
            serverState = serverState,
            serverSettings = settings,
            address = (serverState as? ServerState.Running)?.serverInfo?.address.orEmpty(),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ServerScreenState())

    fun onEvent(event: ServerScreenEvent) {
        when (event) {
            is ServerScreenEvent.OnPortChanged -> viewModelScope.launch {
                websocketServerSettingsRepository.update { it.copy(port = event.port) }
            }
            is ServerScreenEvent.OnListenOnAllInterfacesChanged -> viewModelScope.launch {
                websocketServerSettingsRepository.update { it.copy(listenOnAllInterfaces = event.listenOnAllInterfaces) }
            }
            // Start and Stop are silently ignored while no service is bound.
            ServerScreenEvent.OnStartClicked -> websocketServerService.value?.startServer()
            ServerScreenEvent.OnStopClicked -> websocketServerService.value?.stopServer()
        }
    }
}
