package com.torvevia.quyhe

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import server.YqhServerStandIn

/** The backend stand-in on 127.0.0.1, started once, and the app's host setting pointed at it. */
object StandIn {
    val server: YqhServerStandIn by lazy { YqhServerStandIn().also { it.start() } }

    fun pointAppAtIt(): YqhServerStandIn {
        YqhConstants.apiHost = server.host
        YqhConstants.cdnHost = server.host
        YqhConstants.baseUrl = server.baseUrl
        return server
    }
}

/** Runs the main looper until [done] holds (network answers arrive on other threads). */
fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}
