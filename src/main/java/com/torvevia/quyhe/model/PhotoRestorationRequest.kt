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

/**
 * Uploads the converted image with the stored user id for restoration.
 */
internal suspend fun photoRestoration(
    cacheDir: File,
    file: File,
    aiViewModel: AiCreateViewModel
): YqhBaseResponse<OldPicFixBean> {
    val faceConvertedFile = ImageUtils.compress(cacheDir, file.absolutePath)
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

    // Arguments are positional: headers, user id, image part.
    return aiViewModel.retrofitManager.service.photoRestoration(
        baseHeaderMap(),
        userId,
        filePart
    )
}
