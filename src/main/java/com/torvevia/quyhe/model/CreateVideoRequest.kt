/*
 * Compresses a photo and posts it as an "image" multipart part to the view model's Retrofit
 * createMagicVideo call. The stored user id and the chosen material id go as plain-text parts, and
 * the call returns the server response.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.CreateVideoBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.ImageUtils

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun createVideoRequest(
  cacheDir: File,
  originFile: File,
  materialId: String,
  model: AiCreateViewModel,
): YqhBaseResponse<CreateVideoBean> {
  val file = ImageUtils.compress(cacheDir, originFile.absolutePath)
  val userId = UserMKHelper.getString("APP_USER_ID")
  val userIdRequestBody = userId.toRequestBody("text/plain".toMediaTypeOrNull())
  val fileRequestBody =
    file?.asRequestBody(contentType = "image/png".toMediaTypeOrNull())
  // The !! throws NullPointerException when compression returned null, so no request goes out. The
  // filename is the compressed file's name with .png appended.
  val part = MultipartBody.Part.createFormData(
    name = "image",
    filename = "${file?.name}.png",
    body = fileRequestBody!!,
  )
  val materialIdRequestBody = materialId.toRequestBody("text/plain".toMediaTypeOrNull())
  return model.retrofitManager.service.createMagicVideo(
    baseHeaderMap(),
    userIdRequestBody,
    part,
    materialIdRequestBody
  )
}
