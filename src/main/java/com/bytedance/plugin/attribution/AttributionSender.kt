/*
 * Posts the "request" object of a JSON payload on an executor and re-sends it when the reply is
 * not a success. enqueue hands the payload to the executor, handleResponse sends it and checks the
 * reply's "message" field, and retry either enqueues again or gives up. The counter is one field
 * per sender, shared by every payload it handles.
 */
package com.bytedance.plugin.attribution

import com.bytedance.applog.log.LoggerImpl
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 探查消息处理工具类
 *
 * 此类负责解析探查数据响应结果，调用发送功能对数据进行完整处理
 */
class AttributionSender(@JvmField val executor: ExecutorService) {
    /**
     * The counter is incremented before the compare in retry. Counts 1 and 2 re-enqueue and count
     * 3 stops, so a sender re-sends at most twice.
     */
    @JvmField
    var retryCount = 0

    /**
     * 在线程池中异步发送数据
     */
    fun enqueue(data: JSONObject) {
        executor.execute {
            handleResponse(data, this)
        }
    }

    /**
     * 处理结果
     */
    fun handleResponse(data: JSONObject, sender: AttributionSender) {
        try {
            val request: String = data.getJSONObject("request").toString()
            val responseContent = AttributionRequest.postAttributionData(request.toByteArray())
            // A null reply, as for an oversized body, becomes an empty string. JSONObject rejects
            // that, so the catch below retries.
            val responseString = String(responseContent ?: ByteArray(0))
            val jsonResult = JSONObject(responseString)
            val message = jsonResult.optString("message", "")

            LoggerImpl.global().debug("AttributionSend finish jsonResult = $jsonResult")

            if ("success" == message) {
                LoggerImpl.global().debug("AttributionSend finish success")
            } else {
                // 处理失败发送重试
                sender.retry(data)
            }
        } catch (t: Throwable) {
            LoggerImpl.global().error("AttributionSend parse failed", t)

            // 出现异常时，同样触发重试
            sender.retry(data)
        }
    }

    /**
     * 异步任务重试数据
     */
    fun retry(data: JSONObject) {
        if (++retryCount < 3) {
            LoggerImpl.global().debug("AttributionSend retry count: $retryCount")
            enqueue(data)
        } else {
            LoggerImpl.global().debug("AttributionSend cloud not retry, count: $retryCount")
        }
    }

    companion object {
        /**
         * 共享线程池
         * **/
        @JvmField
        val SHARED_EXECUTOR: ExecutorService = Executors.newCachedThreadPool()
    }
}
