/*
 * Gson fills these fields from JSON keys named by SerializedName. Each key must match exactly as
 * written, for example androdid.
 */
package com.torvevia.quyhe.bean

import com.google.gson.annotations.SerializedName

data class LoginBean(
    @SerializedName("all_city_id")
    val allCityId: Int,
    @SerializedName("androdid")
    val androdid: String,
    @SerializedName("accessToken")
    val accessToken: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("birth_date")
    val birthDate: String,
    @SerializedName("cancel_date")
    val cancelDate: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("isvisitor")
    val isvisitor: Int,
    @SerializedName("country")
    val country: String,
    @SerializedName("id")
    val id: Int
)
