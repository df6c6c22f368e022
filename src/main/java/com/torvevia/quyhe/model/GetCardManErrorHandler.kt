/*
 * Accepts a Throwable through a shared singleton and discards it, returning Unit with no effect.
 */
package com.torvevia.quyhe.model

private class GetCardManErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        throwable.message
    }

    companion object {
        val INSTANCE = GetCardManErrorHandler()
    }
}
