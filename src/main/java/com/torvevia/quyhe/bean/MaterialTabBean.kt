/*
 * One tab entry. Being Serializable lets it go through Java serialization.
 */
package com.torvevia.quyhe.bean

import java.io.Serializable

data class MaterialTabBean(
    val id: Int, val name: String, val subscript: String
) : Serializable
