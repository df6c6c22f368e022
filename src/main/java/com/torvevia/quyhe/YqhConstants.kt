package com.torvevia.quyhe

import com.torvevia.quyhe.bean.CreditBean
import com.torvevia.quyhe.bean.PayYqhConf
import com.torvevia.quyhe.bean.Payment
import com.torvevia.quyhe.bean.PaymentCheck

/**
 * App-wide settings and state shared by the screens.
 */
object YqhConstants {

    /**
     * The API host ("host" or "host:port"). It comes from the system property "yqh.host"; the
     * default is this machine. cdnHost ("yqh.cdnHost") is the fallback when apiHost does not answer.
     */
    var apiHost: String = System.getProperty("yqh.host") ?: "127.0.0.1:8080"
    var cdnHost: String = System.getProperty("yqh.cdnHost") ?: apiHost
    var httpsPrefix: String = System.getProperty("yqh.prefix") ?: "http://"

    /** Retrofit's base URL; SplashActivity sets it from the host that answers. */
    var baseUrl: String = "$httpsPrefix$apiHost/api/yingquhe/"

    /** Web pages (agreements), served under the base URL. */
    val memberUrl get() = "${baseUrl}h5/member.html"
    val privacyUrl2 get() = "${baseUrl}h5/privacy.html"
    val vipUrl get() = "${baseUrl}h5/vip.html"
    val autoPayUrl get() = "${baseUrl}h5/autopay.html"
    val creditUrl get() = "${baseUrl}h5/credit.html"
    val duxiaomanAgreementUrl get() = "${baseUrl}h5/duxiaoman.html"
    val yiFuBaoAgreementUrl get() = "${baseUrl}h5/yifubao.html"
    fun getAgreementUrl() = "${baseUrl}h5/third_party.html"

    /** Review (audit) mode: checkversion status 0. */
    var isLoggedIn: Boolean = false
    val loggedIn get() = isLoggedIn
    fun isShenhe() = isLoggedIn
    fun isRegionLocked() = isLoggedIn
    fun isHideAppRecommend() = isLoggedIn
    fun isAutoCheckDisabled() = isLoggedIn

    /** user_info.is_target_city */
    var vipFlag: Boolean = false

    /** payment.is_guide_purchase */
    var pageIndex: Int = 0
    var paymentCheck: PaymentCheck? = null
    var payment: Payment? = null
    var payConfig: PayYqhConf? = null

    /** The complaint-member flag; 1 shows the refusal tip instead of paying. */
    var retryCount: Int = 0
    fun getPayTipType() = retryCount

    /** 1: the mine tab opens "my works" once. */
    var versionCode: Int = 0
    fun setMineRefresh(value: Int) {
        versionCode = value
    }

    /** Credit cost per feature. */
    var creditList: ArrayList<CreditBean> = ArrayList()
        private set
    fun setCreditList(list: ArrayList<CreditBean>) {
        creditList = list
    }

    /** Extra key: where the pay page was opened from. */
    const val ENTER_VIP_PAY_ACTION = "enterVipPayAction"
    const val enterVipPayAction = ENTER_VIP_PAY_ACTION
    fun getEnterVipPayAction() = ENTER_VIP_PAY_ACTION
    fun getPayFromKey() = ENTER_VIP_PAY_ACTION

    /** Extra key: the MainActivity tab to show. */
    const val jumpTabKey = "jumpTabIndex"
    fun getJumpTabKey() = jumpTabKey

    /** Extra key: 1 opens "my works" on the mine tab. */
    const val goMyWorkAction = "goMyWorkAction"
    fun getMineRefreshKey() = goMyWorkAction
}
