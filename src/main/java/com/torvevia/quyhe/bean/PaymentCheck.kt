/*
 * Holds eight immutable Int values, one for each named purchase or payment prompt. As a data
 * class, two instances are equal only when all eight values match.
 */
package com.torvevia.quyhe.bean

data class PaymentCheck(
    val first_guide_purchase_protocol_check: Int,
    val first_feature_purchase_protocol_check: Int,
    val home_vip_badge_purchase_protocol_check: Int,
    val profile_center_purchase_protocol_check: Int,
    val feature_binding_purchase_protocol_check: Int,
    val new_user_limited_benefit_popup_protocol_check: Int,
    val points_payment_protocol_check: Int,
    val retain_dialog_purchase_protocol_check: Int
)
