/*
 * Pairs an integer progress value with a video URL string, both read-only.
 */
package com.torvevia.quyhe.bean

data class FaceMovieStatus(
    val progress: Int,
    val video_url: String
)
