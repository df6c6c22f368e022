/*
 * Serializes the title, type, user id and image into one JSON object, then sends it as the body of
 * the view model service's saveUserData call and returns that call's response.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.bean.YqhBaseResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

internal class SaveUserDataRequest(
    private val type: String,
    private val viewModel: AiCreateViewModel,
    private val title: String,
    private val userId: String,
    private val image: String
) {
    suspend operator fun invoke(): YqhBaseResponse<Any?> {
        val jsonObject = JSONObject()
        // Type "1" sends the image wrapped in a JSON array
        if (type == "1") {
            // For image "a", this branch stores "image":["a"], while the else branch stores
            // "image":"a" under the same key.
            val picArray = JSONArray().apply { put(image) }
            jsonObject.put("image", picArray)
            jsonObject.put("title", title)
            jsonObject.put("type", type)
            jsonObject.put("user_id", userId)
        } else {
            jsonObject.put("image", image)
            jsonObject.put("title", title)
            jsonObject.put("type", type)
            jsonObject.put("user_id", userId)
        }
        // The JSON text becomes the request body with a UTF-8 JSON media type.
        val requestBody = jsonObject.toString()
            .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
        return viewModel.retrofitManager.service.saveUserData(requestBody)
    }
}
