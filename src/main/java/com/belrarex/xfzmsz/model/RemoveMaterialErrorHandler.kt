/*
 * Function object that takes a Throwable, reads its message and returns without doing anything
 * else.
 */
package com.belrarex.xfzmsz.model

internal object RemoveMaterialErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.message
    }
}
