package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.ClearResult
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.ImageUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

internal class RemoveObjectsRequest(
    private val cacheDir: File,
    private val file: File,
    private val viewModel: AiCreateViewModel
) {
    suspend operator fun invoke(): YqhBaseResponse<ClearResult?> {
        // Sends the stored APP_USER_ID value as a plain-text part.
        val userId: RequestBody = UserMKHelper.getString("APP_USER_ID").toRequestBody("text/plain".toMediaTypeOrNull())
        val fileToUpload: File? = ImageUtils.compress(cacheDir, file.absolutePath)
        val rBody: RequestBody? = fileToUpload?.asRequestBody("image/png".toMediaTypeOrNull())
        // The !! throws NullPointerException when ImageUtils.compress returns null. The part
        // name is "image", and ".png" is always appended to the cache file's name, so "a.jpg" is
        // sent as "a.jpg.png".
        val image: MultipartBody.Part = MultipartBody.Part.createFormData("image", "${fileToUpload?.name + ".png"}", rBody!!)
        return viewModel.retrofitManager.service.removeObjects(
            baseHeaderMap(),
            userId,
            image
        )
    }
}
