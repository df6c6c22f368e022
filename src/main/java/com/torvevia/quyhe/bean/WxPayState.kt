/*
 * Holds only the trade_state string for a payment, with no other fields.
 */
package com.torvevia.quyhe.bean

data class WxPayState(val trade_state: String)
