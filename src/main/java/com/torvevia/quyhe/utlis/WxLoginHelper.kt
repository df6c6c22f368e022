/*
 * Both share methods build a WXMediaMessage, attach a JPEG thumbnail made by thumbData, and pass
 * it to send. send checks that WeChat is installed, wraps the message in a request, and sends it
 * through a WXAPI created on each call.
 */
package com.torvevia.quyhe.utlis

import android.graphics.Bitmap
import com.hjq.toast.Toaster
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torvevia.quyhe.ext.WeChatLoginHelper
import com.torvevia.umeng.Platform
import com.torvevia.umeng.UmengClient
import java.io.ByteArrayOutputStream

/**
 * Shares results to a WeChat chat through the WeChat SDK, with the app id WeChatLoginHelper logs
 * in with. Without WeChat installed the user sees a toast, as for WeChat login.
 */
object WxLoginHelper {

    private const val THUMB_SIZE = 150

    fun shareImage(bitmap: Bitmap) {
        // The full bitmap is sent as the image; only the thumbnail is scaled down.
        val msg = WXMediaMessage(WXImageObject(bitmap))
        msg.thumbData = thumbData(bitmap)
        send(msg, "img")
    }

    fun shareVideo(url: String, title: String, description: String, thumb: Bitmap?) {
        val video = WXVideoObject()
        video.videoUrl = url
        val msg = WXMediaMessage(video)
        msg.title = title
        msg.description = description
        if (thumb != null) {
            msg.thumbData = thumbData(thumb)
        }
        // Without a thumb the message goes out with no preview image.
        send(msg, "video")
    }

    private fun send(msg: WXMediaMessage, type: String) {
        val context = UtilsApp.getAppContext()
        if (!UmengClient.isPlatformInstalled(context, Platform.WECHAT)) {
            Toaster.showLong("请先安装微信")
            return
        }
        val req = SendMessageToWX.Req()
        // The type prefix plus the current millis gives each request its own transaction id, such
        // as "img" followed by the time.
        req.transaction = type + System.currentTimeMillis()
        req.message = msg
        // WXSceneSession sends to a single chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession
        WXAPIFactory.createWXAPI(context, WeChatLoginHelper.appId).sendReq(req)
    }

    /**
     * A 150 x 150 JPEG preview; WeChat rejects thumbnails over 32 KB.
     */
    private fun thumbData(bitmap: Bitmap): ByteArray {
        // Scaled to a square whatever the source's aspect ratio, so non-square images are
        // stretched in the preview.
        val thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
        val out = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return out.toByteArray()
    }
}
