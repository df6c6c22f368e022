/*
 * A plain class rather than a data class, so equality is by reference and there is no copy().
 */
package com.torvevia.quyhe.bean

public class VideoCateBean(
    public val tag: String,
    public val subscript: String
)
