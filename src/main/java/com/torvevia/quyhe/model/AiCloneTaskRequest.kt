/*
 * Builds the AI clone request and sends it through the view model's Retrofit service. The
 * compressed images become an images_list[] multipart array, sent with plain-text parts for the
 * stored user id, the Android id and, when present, the device OAID.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.umeng.UmengClient

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun aiCloneTaskRequest(
  imageFiles: ArrayList<File>,
  fileList: ArrayList<File>,
  model: AiCreateViewModel,
): YqhBaseResponse<XieZhenMakeBean>? {
  // Only as many converted images as were selected are uploaded
  val part = if (imageFiles.isNotEmpty()) {
    // take caps the upload at fileList.size. For example, five compressed images with three
    // selected files send only the first three, while fewer images than files send all of them.
    imageFiles.take(fileList.size).map { file ->
      MultipartBody.Part.createFormData(
        name = "images_list[]",
        filename = "${file?.name}.png",
        body = file?.asRequestBody(contentType = "image/png".toMediaTypeOrNull())!!
      )
    }
  } else {
    emptyList<MultipartBody.Part>()
  }
  val userId = UserMKHelper.getString("APP_USER_ID")
  val userIdRequestBody = userId.toRequestBody("text/plain".toMediaTypeOrNull())
  val oaid = UmengClient.getDeviceOaid().toString()
  // An empty OAID string passes null in place of the OAID part.
  val oaidRequestBody = if (oaid.isNotEmpty() == true) {
    oaid.toRequestBody("text/plain".toMediaTypeOrNull())
  } else null
  val androidId: String = DeviceUtils.getAndroidId()
  val androidIdRequestBody = androidId.toRequestBody("text/plain".toMediaTypeOrNull())
  return model.retrofitManager.service.createAiClone(
    baseHeaderMap(),
    userIdRequestBody,
    part,
    androidIdRequestBody,
    oaidRequestBody
  )
}
