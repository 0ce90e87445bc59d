package app.quaviro.websocketcam.data.service;

/**
 * Implemented by the component that fills this service's injected fields.
 */
public interface WebsocketServerServiceImp_GeneratedInjector {
  void injectWebsocketServerServiceImp(WebsocketServerServiceImp service);
}
