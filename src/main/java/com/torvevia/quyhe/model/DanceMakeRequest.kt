/*
 * Builds a multipart upload from the stored user id, a video URL, a compressed copy of the source
 * image, the Android ID, an optional OAID and an item id. It then suspends on createDance from the
 * view model's Retrofit service and returns that response unchanged.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.bean.DanceMakeResultBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.umeng.UmengClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun danceMakeRequest(videoUrl : String,cacheDir : File,sourceFile : File,itemId : String,model : AiCreateViewModel): YqhBaseResponse<DanceMakeResultBean> {
    // The user id is read from UserMKHelper under the key "APP_USER_ID" and sent as a plain-text
    // part.
    val userId = UserMKHelper.getString("APP_USER_ID").toRequestBody("text/plain".toMediaTypeOrNull())
    val video_url = videoUrl.toRequestBody("text/plain".toMediaTypeOrNull())
    // The compressed output in cacheDir is what gets uploaded, not sourceFile itself.
    val file = ImageUtils.compress(cacheDir,sourceFile.absolutePath)
    val requestFile = file?.asRequestBody("image/png".toMediaTypeOrNull())
    // A null from compress throws here, before any request is made. The part's filename is the file
    // name plus ".png", so "a.jpg" is sent as "a.jpg.png".
    val body = MultipartBody.Part.createFormData("image", "${file?.name}.png", requestFile!!)
    val device_id = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaTypeOrNull())
    // A string template turns a null OAID into the text "null", which is non-empty and so is still
    // sent. Only an empty string leads to a null part.
    val oaid = "${UmengClient.getDeviceOaid()}"
    val oaidRequestBody =
        if (oaid.isNotEmpty()) oaid.toRequestBody("text/plain".toMediaTypeOrNull())
        else null
    val item_id = itemId.toRequestBody("text/plain".toMediaTypeOrNull())
    // Arguments are positional, so their order must match createDance's parameter list.
    return model.retrofitManager.service.createDance(
        userId,
        video_url,
        body,
        device_id,
        oaidRequestBody,
        item_id
    )
}
