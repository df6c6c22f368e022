/*
 * Pairs a text label with an integer value; instances compare by identity.
 */
package com.belrarex.xfzmsz.bean

class PayType(val label:String,val value:Int)
