/*
 * Sends one POST request with a caller-supplied byte body to a fixed attribution endpoint and
 * returns the reply as UTF-8 JSON bytes. A 200 reply is read whole, unzipped when the server marks
 * it gzip, and passed through JSONObject. Any other status is turned into a small JSON object
 * holding the code and message. The finally block closes the connection even when a read or a
 * parse throws.
 */
package com.bytedance.plugin.attribution

import com.bytedance.applog.log.LoggerImpl
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.zip.GZIPInputStream

/**
 * 探查报文发送工具类
 *
 * 此类仅有一个静态方法发送post数据
 */
object AttributionRequest {

    /**
     * 发送post请求
     */
    @JvmStatic
    fun postAttributionData(data: ByteArray?): ByteArray? {
        LoggerImpl.global().debug("Start attribution request http url: {}", "https://attribution.example/service/2/attribution_data")
        val connection = URL("https://attribution.example/service/2/attribution_data").openConnection() as HttpURLConnection
        try {
        connection.doOutput = true
        connection.requestMethod = "POST"
        connection.connectTimeout = 60000
        connection.readTimeout = 60000

        // Accept-Encoding
        connection.setRequestProperty("Accept-Encoding", "gzip")

        // A null body writes nothing, yet the request still goes out as a POST once the response
        // code is read below.
        data?.let { content ->
            DataOutputStream(connection.outputStream).use { out ->
                out.write(content)
                out.flush()
            }
        }

        var responseBody: ByteArray? = null
        // 获取响应的状态码 常见状态码：200、404、500
        val responseCode: Int = connection.responseCode
        LoggerImpl.global().debug("attribution http response:{} message:{}", responseCode, connection.responseMessage)

        when (responseCode == HttpURLConnection.HTTP_OK) {
            true -> {
                // Bodies of 10240 bytes or more are skipped and null is returned. A reply without
                // a Content-Length header reports -1, which passes this check, so that body is
                // read.
                if (connection.contentLength < 10240) {
                    val responseText = BufferedReader(
                        InputStreamReader(
                            if ("gzip".equals(connection.contentEncoding, true)) {
                                GZIPInputStream(connection.inputStream)
                            } else {
                                connection.inputStream
                            }
                        )
                    ).use {
                        it.readText().apply {
                            LoggerImpl.global().debug("attribution http responseBody: {}", this.length)
                        }
                    }
                    // Parsing and re-serializing accepts only a well-formed JSON object. Any other
                    // text throws JSONException out of this method after the connection is closed.
                    responseBody = JSONObject(responseText).toString().toByteArray(Charset.forName("UTF-8"))
                } else {
                    LoggerImpl.global().error("attribution contentLength large than max")
                }
            }

            else -> {
                LoggerImpl.global().error(
                    11,
                    "attribution http response:{} message:{}",
                    responseCode,
                    connection.responseMessage
                )
                // Wrapping the status and message still gives the caller parseable JSON on
                // failure. Unlike the success path, this text is encoded with the platform default
                // charset.
                responseBody = JSONObject().apply {
                    put("ResponseCode", connection.responseCode)
                    put("ResponseMsg", connection.responseMessage)
                }.toString().toByteArray()
            }
        }
        return responseBody
        } finally {
            connection.disconnect()
        }
    }
}
