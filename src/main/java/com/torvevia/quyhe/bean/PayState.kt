/*
 * Pairs a mutable success flag with a mutable numeric status code.
 */
package com.torvevia.quyhe.bean

data class PayState(var isOk: Boolean, var code: Int)
