/*
 * Pairs each server error code string with a fixed user-facing message, looked up through
 * fromCode.
 */
package com.belrarex.xfzmsz.base

enum class ErrorCode(val code: String, val message: String) {
    // 登录失效
    LOGIN_INVALID("200001", "登录已失效!"),
    ACCOUNT_LOGOUT("200002", "账号已注销，无法使用"),

    BUY_PERFORMANCE("200027", "需要履约"),
    ;

    companion object {
        /**
         * Linear scan over every case; an unmatched code returns null rather than throwing.
         */
        fun fromCode(code: String): ErrorCode? {
            for (errorCode in values()) {
                if (errorCode.code == code) {
                    return errorCode
                }
            }
            return null
        }
    }
}
