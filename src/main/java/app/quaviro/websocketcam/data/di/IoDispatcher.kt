/*
 * Qualifier that separates the injected IO CoroutineDispatcher from any other CoroutineDispatcher
 * binding.
 */
package app.quaviro.websocketcam.data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher
