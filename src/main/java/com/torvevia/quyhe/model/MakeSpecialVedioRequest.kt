package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.FaceMovie
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the converted image and material id, with the stored user id, to the seedanceVideoEffect
 * endpoint.
 */
internal suspend fun makeSpecialVedio(
    cacheDir: File,
    originFile: File,
    material_id: String,
    avaterAiViewModel: AiCreateViewModel
): YqhBaseResponse<FaceMovie> {
    val faceConvertedFile = ImageUtils.compress(cacheDir, originFile.absolutePath)
    // User id is read from storage under "APP_USER_ID" at call time, not passed in.
    val userId =
        UserMKHelper.getString("APP_USER_ID")
            .toRequestBody("text/plain".toMediaTypeOrNull())

    val imageRequestBody = faceConvertedFile?.let { file ->
        file.asRequestBody("image/png".toMediaTypeOrNull())
    }

    val filePart = MultipartBody.Part.createFormData(
        "image",
        "${faceConvertedFile?.name}.png",
        imageRequestBody!!
    )
    val materialIdRequestBody =
        material_id.toRequestBody("text/plain".toMediaTypeOrNull())

    // Arguments are positional: headers, user id, image part, material id.
    return avaterAiViewModel.retrofitManager.service.seedanceVideoEffect(
        baseHeaderMap(),
        userId,
        filePart,
        materialIdRequestBody

    )
}
