package com.torvevia.quyhe.model

import kotlin.jvm.internal.Lambda

/**
 * Arity 1 passed to Lambda matches the single Throwable parameter of invoke.
 */
internal class GetTaskResultErrorHandler : Lambda<Unit>(1),
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * Holds no state, so callers can reuse this one instance.
     */
    companion object {
        val instance = GetTaskResultErrorHandler()
    }
}
