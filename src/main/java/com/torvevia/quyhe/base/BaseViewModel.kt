package com.torvevia.quyhe.base

import androidx.lifecycle.ViewModel
import com.torvevia.quyhe.network.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Open and instantiable: screens without requests of their own use this class itself as their
 * view model. The Retrofit service is built on first use, with the base URL of that moment.
 */
open class BaseViewModel : ViewModel() {

    val retrofitManager: RetrofitManager by lazy { RetrofitManager() }

    /**
     * Runs request in this scope and hands its response to onSuccess. An empty (null) response
     * and whatever either of them throws (network, parsing, cancellation) go to onError instead.
     */
    fun <T> CoroutineScope.safeLaunch(
        request: suspend () -> T?,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        launch {
            try {
                onSuccess(checkNotNull(request()) { "empty response" })
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    /** The same as the scope extension, with the scope passed as the first argument. */
    @JvmName("safeLaunchIn")
    fun <T> safeLaunch(
        scope: CoroutineScope,
        request: suspend () -> T?,
        onSuccess: (T) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        scope.safeLaunch(request, onSuccess, onFailure)
    }
}
