/*
 * Compresses a photo and sends it as an "image" multipart part, with the stored user id and the
 * requested age as plain-text parts, through the view model's Retrofit service, returning the
 * server response.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.OldPicFixBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.ImageUtils

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun ageChangeRequest(
  cacheDir: File,
  originFile: File,
  age: String,
  model: AiCreateViewModel,
): YqhBaseResponse<OldPicFixBean> {
  val file = ImageUtils.compress(cacheDir, originFile.absolutePath)
  val userId = UserMKHelper.getString("APP_USER_ID")
  val userIdRequestBody = userId.toRequestBody("text/plain".toMediaTypeOrNull())
  val ageChangeBodyRequestBody = age.toRequestBody("text/plain".toMediaTypeOrNull())
  val fileRequestBody =
    file?.asRequestBody(contentType = "image/png".toMediaTypeOrNull())
  // If compression returned null, the !! on the body throws NullPointerException before any
  // request is sent. Otherwise the filename is the compressed file's name plus .png, so x.jpg is
  // sent as x.jpg.png.
  val part = MultipartBody.Part.createFormData(
    name = "image",
    filename = "${file?.name}.png",
    body = fileRequestBody!!,
  )
  return model.retrofitManager.service.ageChange(
    baseHeaderMap(),
    ageChangeBodyRequestBody,
    userIdRequestBody,
    part
  )
}
