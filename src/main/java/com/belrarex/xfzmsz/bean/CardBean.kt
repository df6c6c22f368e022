/*
 * Image URL plus a mutable isSel flag, Serializable so it can travel in serialized form.
 */
package com.belrarex.xfzmsz.bean

import java.io.Serializable

data class CardBean(
    val imgUrl: String,
    var isSel: Boolean
) : Serializable
