/*
 * Cloth entry; url and isSel are mutable, but isAdd is fixed at construction.
 */
package com.torvevia.quyhe.bean

data class ClothBean(var url: String,var isSel:Boolean,val isAdd:Boolean)
