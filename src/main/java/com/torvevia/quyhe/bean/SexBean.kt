/*
 * Wraps a single immutable Int, and data-class equality compares only that value.
 */
package com.torvevia.quyhe.bean

data class SexBean(
    val sex: Int
)
