package com.torvevia.quyhe.model

import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.FaceswapaiBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.umeng.UmengClient
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the converted image with type, action, android id and oaid as parts and returns the
 * server response.
 */
internal suspend fun imageHandleBeautify(
    cacheDir: File,
    file: File,
    action: String,
    type: String,
    faceswapViewModel: AiCreateViewModel
): YqhBaseResponse<FaceswapaiBean> {
    val faceConvertedFile = ImageUtils.compress(cacheDir, file.absolutePath)
    val imageRequestBody = faceConvertedFile?.let { file ->
        file.asRequestBody("image/png".toMediaTypeOrNull())
    }

    // Part field is "image"; filename is the converted file's name plus ".png", so "a" becomes
    // "a.png".
    val filePart = MultipartBody.Part.createFormData(
        "image",
        "${faceConvertedFile?.name}.png",
        imageRequestBody!!
    )

    "action = $action"
    "typePart = $type"


    val typePartRequestBody =
        type.toRequestBody("text/plain".toMediaTypeOrNull())
    // 创建 action 的 RequestBody
    val actionPart =
        action.toRequestBody("text/plain".toMediaTypeOrNull())

    // 创建 androidId 的 RequestBody
    val androidIdPart = DeviceUtils.getAndroidId()
    val androidIdRequestBody =
        androidIdPart.toRequestBody("text/plain".toMediaTypeOrNull())

    // 获取 oaid，为空字符串时传递 null
    val oaidPart = UmengClient.getDeviceOaid().toString()
    val oaidRequestBody = if (oaidPart.isNotEmpty()) {
        oaidPart.toRequestBody("text/plain".toMediaTypeOrNull())
    } else {
        null
    }


    // Arguments are positional: headers, image, type, action, android id, oaid.
    return faceswapViewModel.retrofitManager.service.imageHandleBeautify(
        baseHeaderMap(),
        filePart,
        typePartRequestBody,  // 确保 typePartRequestBody 在这里被传递
        actionPart,
        androidIdRequestBody,
        oaidRequestBody
    )
}
