package com.torvevia.quyhe.bean

/**
 * The envelope of every API response: status 200 means success, any other status carries the
 * server's message.
 */
data class YqhBaseResponse<out T>(
    val status: Int,
    val message: String,
    val data: T?
) {
    fun isSuccess(): Boolean = status == 200
}
