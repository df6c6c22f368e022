package com.torvevia.quyhe.base

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Headers sent with every request; callers add their own on top. */
fun baseHeaderMap(): HashMap<String, String> = hashMapOf("platform" to "android")

/** Body fields sent with every request; callers put their own on top. */
fun basePostBody(): HashMap<String, Any> = hashMapOf("platform" to "android")

/** The map as a JSON request body. */
fun Map<String, Any?>.toRequestBody(): RequestBody =
    Gson().toJson(this).toRequestBody("application/json;charset=UTF-8".toMediaType())

@JvmName("mapToRequestBody")
fun toRequestBody(map: Map<String, Any?>): RequestBody = map.toRequestBody()
