/*
 * Compresses each input image and uploads at most the first two as "image_files[]" parts. These go
 * together with a video URL, the Android ID, an optional OAID, a task id, a type and a material
 * id. The call goes to faceMovieTask with baseHeaderMap headers, and its response is returned.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.FaceMovie
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.umeng.UmengClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun faceMovieRequest(
    fileList: List<File>,
    cacheDir: File,
    videoUrl: String,
    taskId: String,
    type: String,
    materialId: String,
    model: AiCreateViewModel
): YqhBaseResponse<FaceMovie> {
    val files = ArrayList<File>()
    fileList.forEachIndexed { _, path ->
        val file = ImageUtils.compress(cacheDir, path.absolutePath)!!
        files.add(file)
    }
    val video_model_url = videoUrl.toRequestBody("text/plain".toMediaTypeOrNull())
    // An empty input list sends no image parts at all rather than failing.
    val images = if (files.isNotEmpty()) {
        // Only two images are uploaded, even though all were compressed. With three inputs, three
        // compressed files are made but only the first two become parts.
        files.take(2).map {
            val requestFile = it.asRequestBody("image/png".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("image_files[]", "${it.name}.png", requestFile)
        }
    } else {
        emptyList()
    }
    val device_id = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaTypeOrNull())
    // A null OAID becomes the non-empty text "null" and is still sent. Only "" gives a null part.
    val oaid = "${UmengClient.getDeviceOaid()}"
    val oaidRequestBody =
        if (oaid.isNotEmpty()) oaid.toRequestBody("text/plain".toMediaTypeOrNull())
        else null
    val userTaskId = taskId.toRequestBody("text/plain".toMediaTypeOrNull())
    val purpose = type.toRequestBody("text/plain".toMediaTypeOrNull())
    val materialIds = materialId.toRequestBody("text/plain".toMediaTypeOrNull())
    // The argument order must follow faceMovieTask's parameter list.
    return model.retrofitManager.service.faceMovieTask(
        baseHeaderMap(),
        video_model_url,
        images,
        device_id,
        oaidRequestBody,
        userTaskId,
        purpose,
        materialIds
    )
}
