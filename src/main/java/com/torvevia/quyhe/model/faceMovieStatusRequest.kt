/*
 * Wraps the task id, Android id and OAID as plain-text request bodies and passes them with the
 * base headers to getFaceMovieStatus on the view model's service, returning that response
 * directly.
 */
package com.torvevia.quyhe.model

import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.FaceMovieStatus
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.umeng.UmengClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun faceMovieStatusRequest(
    taskId: String?,
    model: AiCreateViewModel,
): YqhBaseResponse<FaceMovieStatus> {
    // A null taskId gives a null body rather than an empty one.
    val taskIdType = taskId?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
    val deviceId = DeviceUtils.getAndroidId()
        .let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
    // A null OAID likewise passes a null body to the service.
    val oaid = UmengClient.getDeviceOaid()
        ?.let { it.toRequestBody("text/plain".toMediaTypeOrNull()) }
    return model.retrofitManager.service.getFaceMovieStatus(
        baseHeaderMap(),
        taskIdType,
        deviceId,
        oaid
    )
}
