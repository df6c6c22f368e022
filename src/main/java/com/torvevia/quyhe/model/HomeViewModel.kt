/*
 * Sends user feedback with images, fetches a search config and a list, and reports events,
 * publishing each outcome through LiveData for observers. Feedback images are downsampled and
 * re-encoded on the calling thread into temp files, then uploaded as one multipart request inside
 * safeLaunch. Every request carries the stored APP_USER_ID. Network work runs in viewModelScope,
 * so it is cancelled with the ViewModel, and results land on the four LiveData fields.
 */
package com.torvevia.quyhe.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import androidx.lifecycle.viewModelScope
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.base.basePostBody
import com.torvevia.quyhe.base.toRequestBody
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HomeListBean
import com.belrarex.xfzmsz.bean.SearchConfigBean
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class HomeViewModel : BaseViewModel() {

    /**
     * All four holders start as null, so observers must treat null as "no result yet".
     */
    private val feedbackResult: MediatorLiveData<Boolean> = MediatorLiveData(null)
    private val eventReportResult: MutableLiveData<Boolean> = MutableLiveData(null)
    private val searchConfig: MutableLiveData<SearchConfigBean> = MutableLiveData(null)
    private val wanfaList: MutableLiveData<ArrayList<HomeListBean>> = MutableLiveData(null)
    fun getFeedbackResult(): MediatorLiveData<Boolean> = feedbackResult
    fun getEventReportResult(): MutableLiveData<Boolean> = eventReportResult
    fun getSearchConfig(): MutableLiveData<SearchConfigBean> = searchConfig
    fun getWanfaList(): MutableLiveData<ArrayList<HomeListBean>> = wanfaList

    fun addFeedback(cacheDir: File, content: String, mobile: String, list: ArrayList<File>) {
        val bodyBuilder: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        // Every image must be compressed before any request is sent, so the loop runs to
        // completion before the launch.
        val size: Int = list.size
        list.size.toString()

        val tempFiles = ArrayList<File>()
        for (i in 0 until size) {
            list[i].path
            // On the first image that fails, the temp files made so far are deleted and false is
            // posted, and no request is made.
            val compressed = compressImage(cacheDir, list[i].getAbsolutePath())
            if (compressed == null) {
                tempFiles.forEach { it.delete() }
                feedbackResult.value = false
                return
            }
            tempFiles.add(compressed)
            // Parts are named image1, image2 and so on, and use the source path as the filename
            // with the compressed bytes as the content.
            bodyBuilder.addFormDataPart(
                "image${i + 1}",
                list[i].path,
                RequestBody.create("image/png".toMediaTypeOrNull(), compressed)
            )
        }
        bodyBuilder.addFormDataPart("user_id", UserMKHelper.getString("APP_USER_ID"))
        bodyBuilder.addFormDataPart("content", content)
        bodyBuilder.addFormDataPart("mobile", mobile)
        bodyBuilder.addFormDataPart("sign", "")
        // The try/finally in the request deletes the temp files once the call returns or throws,
        // whatever the result.
        safeLaunch(
            scope = viewModelScope,
            request = {
                try {
                    retrofitManager.service
                        .addFeedback(baseHeaderMap(), bodyBuilder.build())
                } finally {
                    tempFiles.forEach { it.delete() }
                }
            },
            onSuccess = {
                if (it.isSuccess()) {
                    feedbackResult.value = true
                } else {
                    // A delivered but unsuccessful response posts false and shows the server's
                    // message, while a failed request leaves feedbackResult unchanged.
                    feedbackResult.value = false
                    Toaster.show(it.message)
                }
            },
            onFailure ={},
        )

    }


    /**
     * Doubles the sample size while half of each side, divided by it, still meets the target. For
     * 4000x3000 with a 500x500 target, half is 2000x1500, which gives 1 to 2 to 4, then stops at
     * 500x375, so it returns 4 (1000x750).
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options, reqWidth: Int,
        reqHeight: Int
    ): Int {
        var inSampleSize: Int
        val height = options.outHeight
        val width = options.outWidth
        // If the bounds decode failed or the image already fits, 1 is returned and no downsampling
        // happens.
        inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Downsamples so both sides stay near or above 500 px, then re-encodes as JPEG into a temp
     * file in cacheDir. Returns null if decoding or writing fails.
     */
    fun compressImage(cacheDir:File, imagePath: String?): File? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true // Set to true to get the dimensions of the image

        // Decode the image file into a Bitmap to get its dimensions
        BitmapFactory.decodeFile(imagePath, options)

        // Calculate the inSampleSize value
        options.inSampleSize = calculateInSampleSize(options, 500, 500)
        options.inJustDecodeBounds = false // Set back to false to decode actual pixels

        // Decode the bitmap with inSampleSize set
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null

        // Compress the Bitmap to a stream
        val stream = ByteArrayOutputStream()
        // Quality steps down by 10 from 100 while the output exceeds 100 KB. Because of the
        // integer division, that means at least 103424 bytes. It stops at quality 10, so there are
        // at most nine re-encodes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        var quality = 100

        // Check if the compressed image size is still too large and reduce quality if necessary
        stream.toByteArray().size.toString()
        while (stream.toByteArray().size / 1024 > 100 && quality > 10) {
            stream.toByteArray().size.toString()
            // Without the reset each compress would append to the previous bytes rather than
            // replace them.
            stream.reset() // Reset to the beginning of the stream
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        }
        // Write the compressed Bitmap to a temporary file
        val outputFile = File.createTempFile(
            "image_",
            System.currentTimeMillis().toString() + "_temp",
            cacheDir // Use the cache directory for temporary files
        )
        // The file is removed when the JVM exits if no caller has deleted it first.
        outputFile.deleteOnExit()
        try {
            FileOutputStream(outputFile).use { fos ->
                fos.write(stream.toByteArray())
                fos.flush()
            }
        } catch (e: IOException) {
            e.toString()
            e.printStackTrace()
            // A failed write returns null, which addFeedback treats as a failed image.
            return null
        }
        return outputFile
    }

    /**
     * Only a response with non-null data updates searchConfig, and failures are ignored.
     */
    fun fetchSearchConfig() {
        safeLaunch(
            scope = viewModelScope,
            request = {
                retrofitManager.service
                    .getSearchConfig(baseHeaderMap(), toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }))
            },
            onSuccess = {
                it.data?.let { data ->
                    searchConfig.value = data
                }
            },
            onFailure = {},
        )
    }

    /**
     * As with the search config, null data or a failure leaves wanfaList untouched.
     */
    fun fetchWanfaList() {
        safeLaunch(
            scope = viewModelScope,
            request = {
                retrofitManager.service
                    .getWanfaList(baseHeaderMap(), toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }))
            },
            onSuccess = {
                it.data?.let {
                    data ->
                    wanfaList.value = data
                }
            },
            onFailure = {},
        )
    }

    fun reportEvent(event: EventUploadYqhBean) {
        // This sets the timestamp on the caller's own event object before sending it.
        event.event_time = HelperUtils.getCurrentTime()
        // The endpoint takes a list of events, so the single event is wrapped in one.
        val list = arrayListOf(event)
        safeLaunch(
            scope = viewModelScope,
            request = {
                retrofitManager.service
                    .reportEvent(baseHeaderMap(), toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("events", list)
                        put("identity", DeviceUtils.getAndroidId())
                    }))
            },
            onSuccess = {
                it.data?.let {
                    // True is posted only when data is non-null. This method never posts false,
                    // and a failure is only logged.
                    _ ->
                    eventReportResult.value = true
                }
            },
            onFailure = {
                Log.e("TAG", "reportEvent--------: ${it.message}")
            },
        )
    }

}
