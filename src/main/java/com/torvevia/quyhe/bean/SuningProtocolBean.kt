/*
 * Immutable holder for one protocol entry, with number, title, URL, scene and version all kept as
 * strings.
 */
package com.torvevia.quyhe.bean

data class SuningProtocolBean(
    val protocolNo: String,
    val protocolTitle: String,
    val protocolUrl: String,
    val protocolScene: String,
    val protocolVersion: String,
)
