/*
 * Wraps a single file URL string, the only value this type carries.
 */
package com.torvevia.quyhe.bean

data class DanceMakeProgressBean(
    val file_url: String,
)
