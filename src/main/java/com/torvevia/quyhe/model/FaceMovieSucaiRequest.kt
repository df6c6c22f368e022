/*
 * Sends the same multipart upload as faceMovieRequest but without a material id, and calls
 * faceMovie instead of faceMovieTask. The parts are up to two compressed images, a video URL, the
 * Android ID, an optional OAID, a task id and a type, and the response is returned unchanged.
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

internal suspend fun faceMovieSucaiRequest(
    fileList: List<File>,
    cacheDir: File,
    videoUrl: String,
    taskId: String,
    type: String,
    model: AiCreateViewModel
): YqhBaseResponse<FaceMovie> {
    val files = ArrayList<File>()
    fileList.forEachIndexed { _, path ->
        val file = ImageUtils.compress(cacheDir, path.absolutePath)!!
        files.add(file)
    }
    val video_model_url = videoUrl.toRequestBody("text/plain".toMediaTypeOrNull())
    val images = if (files.isNotEmpty()) {
        // Only the first two compressed files become parts. With four inputs, four are compressed
        // and two are uploaded, each named with an added ".png".
        files.take(2).map {
            val requestFile = it.asRequestBody("image/png".toMediaTypeOrNull())
            MultipartBody.Part.createFormData("image_files[]", "${it.name}.png", requestFile)
        }
    } else {
        emptyList()
    }
    val device_id = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaTypeOrNull())
    // The template turns a null OAID into the text "null", so only an empty string omits it.
    val oaid = "${UmengClient.getDeviceOaid()}"
    val oaidRequestBody =
        if (oaid.isNotEmpty()) oaid.toRequestBody("text/plain".toMediaTypeOrNull())
        else null
    val userTaskId = taskId.toRequestBody("text/plain".toMediaTypeOrNull())
    val purpose = type.toRequestBody("text/plain".toMediaTypeOrNull())
    // The parts are passed positionally in faceMovie's declared order, after the header map.
    return model.retrofitManager.service.faceMovie(
        baseHeaderMap(),
        video_model_url,
        images,
        device_id,
        oaidRequestBody,
        userTaskId,
        purpose
    )
}
