package com.belrarex.xfzmsz.model

import com.hjq.umeng.UmengClient
import com.belrarex.xfzmsz.bean.FaceMovieStatus
import com.belrarex.xfzmsz.bean.GSBaseResponse
import com.belrarex.xfzmsz.utlis.DeviceUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

private class FaceMovieStatusRequest(
    private val taskId: String?,
    private val model: AiCreateViewModel,
) {
    /**
     * Each part is sent as a text/plain body. A null task id or a null getDeviceOaid() result is
     * passed through as a null part.
     */
    suspend fun invoke(): GSBaseResponse<FaceMovieStatus> {
        val body1 = (taskId)?.toRequestBody("text/plain".toMediaType())

        // The Android id is always present, unlike the other two parts.
        val body2 = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaType())
        val body3 =
            (UmengClient.getDeviceOaid())?.toRequestBody("text/plain".toMediaType())

        return AiCreateViewModel.retrofitManagerOf(model).getApiService()
            .getFaceMovieStatus(body1, body2, body3)
    }
}
