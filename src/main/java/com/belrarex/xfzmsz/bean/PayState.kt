/*
 * Carries a result flag and an integer code, both reassignable after creation.
 */
package com.belrarex.xfzmsz.bean

data class PayState(var isOk:Boolean,var code:Int)
