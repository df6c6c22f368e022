package com.torvevia.umeng

/**
 * Share targets, each with the package of the app that has to be installed for it. Moments shares
 * through WeChat and Qzone through QQ.
 */
enum class Platform(val packageName: String) {
    WECHAT("com.tencent.mm"),
    CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq")
}
