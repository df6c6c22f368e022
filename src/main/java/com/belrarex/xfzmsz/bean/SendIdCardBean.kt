/*
 * Holds a form string, status and message; only isOk can be reassigned.
 */
package com.belrarex.xfzmsz.bean

data class SendIdCardBean(val form_str: String,var isOk:Boolean,val status:Int,val message:String)
