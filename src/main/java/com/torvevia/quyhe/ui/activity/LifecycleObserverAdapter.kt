/*
 * Wraps a plain function as a LiveData Observer and forwards each value unchanged. This lets a
 * function typed on Any? observe data of any type.
 */
package com.torvevia.quyhe.ui.activity

import androidx.lifecycle.Observer

internal class LifecycleObserverAdapter<T>(
    private val function: (Any?) -> Unit
) : Observer<T> {
    override fun onChanged(value: T) {
        function(value)
    }

    // Adapters wrapping the same function are considered equal
    override fun equals(other: Any?): Boolean {
        return other is LifecycleObserverAdapter<*> && function == other.function
    }

    /**
     * The hash matches equals, which compares only the wrapped function.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
