/*
 * Describes one agreement by its number, scene, title, link and version, each a read-only string.
 */
package com.belrarex.xfzmsz.bean

data class SuningProtocolBean(val protocolNo: String,
                              val protocolScene: String,//协议场景
                              val protocolTitle: String,//协议标题
                              val protocolUrl: String,//协议链接
                              val protocolVersion: String //协议版本号
)
