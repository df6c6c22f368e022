/*
 * Packs each given image as a PNG form part under "images_list[]" and the user id, device id,
 * OAID, type, material id and link index as plain-text bodies. It then sends them with the base
 * headers through faceSwapAiTask on the view model's service and returns that response.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.umeng.UmengClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun faceSwapAiTaskRequest(
    imageFiles: ArrayList<File>,
    type: String,
    materialId: String,
    linkIndex: Int,
    model: AiCreateViewModel
): YqhBaseResponse<XieZhenMakeBean>? {

    // An empty list sends no image parts.
    val images =
        if (imageFiles.isNotEmpty()) {
            // The sublist spans the whole list, so every file is sent in its original order.
            imageFiles.subList(0, imageFiles.size)
        } else {
            null
        }
    val imageParts: ArrayList<MultipartBody.Part> = ArrayList()
    if (images != null) {
        for (file in images) {
            val fileRequest = file?.let { it.asRequestBody("image/png".toMediaTypeOrNull()) }
            // The part's filename is the file name plus ".png", so "a.jpg" is sent as "a.jpg.png".
            val filePart = MultipartBody.Part.createFormData(
                "images_list[]",
                file?.name + ".png", fileRequest!!
            )
            imageParts.add(filePart)
        }
    }
    // The user id is read from UserMKHelper under the key "APP_USER_ID".
    val userId = UserMKHelper.getString("APP_USER_ID").toRequestBody("text/plain".toMediaTypeOrNull())
    var aid: RequestBody? = null
    // toString turns a null OAID into the text "null", so aid stays null only when the OAID text
    // is empty.
    val oaid = UmengClient.getDeviceOaid().toString()
    if (oaid.isNotEmpty()) {
        aid = oaid.toRequestBody("text/plain".toMediaTypeOrNull())
    }
    val deviceId = DeviceUtils.getAndroidId()
        .let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
    val dataType = type.toRequestBody("text/plain".toMediaTypeOrNull())
    val materialIdType = materialId.toRequestBody("text/plain".toMediaTypeOrNull())
    // The link index is sent as decimal text, so 3 becomes "3".
    val linkIndexType = linkIndex.toString().toRequestBody("text/plain".toMediaTypeOrNull())

    return model.retrofitManager.service.faceSwapAiTask(
        baseHeaderMap(),
        userId,
        imageParts,
        deviceId,
        aid,
        dataType,
        materialIdType,
        linkIndexType
    )
}
