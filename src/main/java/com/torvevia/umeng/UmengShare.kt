/*
 * Adapts Umeng's share callbacks to the app's own OnShareListener and turns the SDK's SHARE_MEDIA
 * into the app's Platform. ShareListenerWrapper maps the platform once, at construction. It then
 * forwards each SDK callback to the wrapped listener with that mapped value. After a result, error
 * or cancel it drops the listener, so only onStart can be forwarded more than once. Implementers
 * must supply onResult2, while the other callbacks default to doing nothing.
 */
package com.torvevia.umeng

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

class UmengShare {
    /**
     * Construction throws IllegalStateException for any SHARE_MEDIA other than WEIXIN,
     * WEIXIN_CIRCLE, QQ or QZONE.
     */
    class ShareListenerWrapper(platform: SHARE_MEDIA, listener: OnShareListener?) : UMShareListener {
        private var listener: OnShareListener?
        private val platform: Platform

        /**
         * 分享开始
         */
        override fun onStart(platform: SHARE_MEDIA) {
            // Passes the platform mapped at construction and ignores the SDK's argument.
            listener?.onStart2(this.platform)
        }

        /**
         * 分享成功
         */
        override fun onResult(platform: SHARE_MEDIA) {
            listener?.onResult2(this.platform)
            // Clearing the listener means it gets at most one of result, error or cancel.
            listener = null
        }

        /**
         * 分享失败
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            // The stack trace is printed even when no listener is attached.
            t.printStackTrace()
            listener?.onError2(this.platform, t)
            listener = null
        }

        /**
         * 分享取消
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            listener?.onCancel2(this.platform)
            listener = null
        }

        init {
            this.listener = listener
            // For example, WEIXIN_CIRCLE maps to Platform.CIRCLE and QZONE maps to Platform.QZONE.
            this.platform = when (platform) {
                SHARE_MEDIA.WEIXIN -> {
                    Platform.WECHAT
                }
                SHARE_MEDIA.WEIXIN_CIRCLE -> {
                    Platform.CIRCLE
                }
                SHARE_MEDIA.QQ -> {
                    Platform.QQ
                }
                SHARE_MEDIA.QZONE -> {
                    Platform.QZONE
                }
                else -> throw IllegalStateException("are you ok?")
            }
        }
    }

    /**
     * 分享监听器
     */
    interface OnShareListener {
        /**
         * 分享成功回调
         */
        fun onResult2(platform: Platform?)

        /**
         * 分享开始回调
         */
        fun onStart2(platform: Platform?) {}

        /**
         * 分享错误回调
         */
        fun onError2(platform: Platform?, t: Throwable) {}

        /**
         * 分享取消回调
         */
        fun onCancel2(platform: Platform?) {}

    }
}
