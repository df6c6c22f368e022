/*
 * Plain class, not a data class, so instances compare by identity, not by fields.
 */
package com.torvevia.quyhe.bean

class ColorYqhBean (val color: Int,val isSel:Boolean)
