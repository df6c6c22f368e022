package com.torvevia.quyhe.ui.activity

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/** Wraps a function as a LiveData observer; two adapters are equal when they wrap the same function. */
internal class ObserverAdapter<T>(
    private val function: Function1<T?, Unit>,
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: T) = function(value)

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter compares by delegate, not only this class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    /**
     * Hashes by delegate, matching equals.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
