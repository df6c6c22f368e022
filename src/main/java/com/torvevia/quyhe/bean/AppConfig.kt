/*
 * Bundles the payment settings with the payment protocol check settings.
 */
package com.torvevia.quyhe.bean

data class AppConfig(val payment : Payment,
                     val payment_protocol_check : PaymentCheck)
