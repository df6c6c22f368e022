/*
 * Compresses the source image into cacheDir and sends it with the stored user id, Android ID, a
 * folder and a colour as multipart parts. It adds the headers from baseHeaderMap and suspends on
 * editHairstyle, returning its response.
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.HairMakeResultBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.ImageUtils
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun editHairstyleRequest(cacheDir : File,sourceFile : File,folder:String,color:String,model : AiCreateViewModel): YqhBaseResponse<HairMakeResultBean> {
    // Compression runs before any other part is built. It writes into cacheDir, and its result may
    // be null.
    val file = ImageUtils.compress(cacheDir,sourceFile.absolutePath)
    val userId = UserMKHelper.getString("APP_USER_ID").toRequestBody("text/plain".toMediaTypeOrNull())
    val device_id = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaTypeOrNull())
    val folderBody = folder.toRequestBody("text/plain".toMediaTypeOrNull())
    val colorBody = color.toRequestBody("text/plain".toMediaTypeOrNull())
    val requestFile = file?.asRequestBody("image/png".toMediaTypeOrNull())
    // If compress returned null, the !! throws a NullPointerException before the request is sent.
    // The part name is the file name plus ".png".
    val body = MultipartBody.Part.createFormData("image", "${file?.name}.png", requestFile!!)
    // Headers come first, then the parts in the positional order editHairstyle declares.
    return model.retrofitManager.service.editHairstyle(
        baseHeaderMap(),
        userId,
        device_id,
        folderBody,
        colorBody,
        body,
    )
}
