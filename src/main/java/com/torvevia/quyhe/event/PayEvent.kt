package com.torvevia.quyhe.event

/**
 * Payment results posted on the "event_wx_pay" LiveEventBus channel.
 */
sealed class PayEvent {
    /** WeChat Pay finished successfully; code is the WeChat error code (0). */
    data class WxPaySucess(val code: Int) : PayEvent()
}
