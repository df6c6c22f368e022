/*
 * Sends a multipart upload through the view model service's uploadSeedreamPortrait call, with the
 * base header map. The parts are the stored user id, the device OAID and Android id, the
 * compressed image, the img string and the type. Each text value becomes a text/plain part, and
 * the compressed file becomes an image/png part named "image".
 */
package com.torvevia.quyhe.model

import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.bean.XiezhenResultBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.umeng.UmengClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

internal class XiezhenMakeRequest(
    private val cacheDir: File,
    private val file: File,
    private val img: String,
    private val type: String,
    private val viewModel: AiCreateViewModel
) {
    suspend operator fun invoke(): YqhBaseResponse<XiezhenResultBean?> {
        val userId: RequestBody = UserMKHelper.getString("APP_USER_ID").toRequestBody("text/plain".toMediaTypeOrNull())
        // An empty OAID becomes null here, and the request then goes without that field.
        val oaid: RequestBody? = UmengClient.getDeviceOaid().toString().takeIf { it.isNotEmpty() }?.toRequestBody("text/plain".toMediaTypeOrNull())
        val androidId: RequestBody = DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaTypeOrNull())
        // The !! throws NullPointerException when compress returns null, before any request is
        // made.
        val fileToUpload: File = ImageUtils.compress(cacheDir, file.absolutePath)!!
        val rBody: RequestBody = fileToUpload.asRequestBody("image/png".toMediaTypeOrNull())
        // The sent file name always gets an extra ".png", so a compressed "p.webp" goes out as
        // "p.webp.png".
        val image: MultipartBody.Part = MultipartBody.Part.createFormData("image", "${fileToUpload.name + ".png"}", rBody)
        val imageUrl: RequestBody = img.toRequestBody("text/plain".toMediaTypeOrNull())
        val reqType: RequestBody = type.toRequestBody("text/plain".toMediaTypeOrNull())
        // The arguments follow the service's parameter order, and oaid may be null as set above.
        return viewModel.retrofitManager.service.uploadSeedreamPortrait(
            baseHeaderMap(),
            userId,
            oaid,
            androidId,
            image,
            imageUrl,
            reqType
        )
    }
}
