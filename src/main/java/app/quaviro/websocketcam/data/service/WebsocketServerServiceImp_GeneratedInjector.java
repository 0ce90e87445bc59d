/*
 * Declares the hook that Hilt's service component implements, so that calling
 * injectWebsocketServerServiceImp with a WebsocketServerServiceImp fills its injected fields.
 */
package app.quaviro.websocketcam.data.service;

@dagger.hilt.codegen.OriginatingElement(topLevelClass = WebsocketServerServiceImp.class)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ServiceComponent.class)
public interface WebsocketServerServiceImp_GeneratedInjector {
  void injectWebsocketServerServiceImp(WebsocketServerServiceImp service);
}
