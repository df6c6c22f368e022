/*
 * A shared singleton Function1 that receives a Throwable and returns Unit without acting on it.
 */
package com.torvevia.quyhe.model

private class GetFaceMovieStatusErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        // Errors are ignored.
    }

    companion object {
        val INSTANCE = GetFaceMovieStatusErrorHandler()
    }
}
