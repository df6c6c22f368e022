/*
 * Builds a Retrofit client for YqhHttpService against YqhConstants.baseUrl, with Gson for bodies
 * and an OkHttp client with 60-second connect and read timeouts. The service is created in the
 * constructor, so each RetrofitManager holds its own client. An interceptor sends requests for two
 * fixed hosts to the base URL's scheme, host and port, keeping their path and query, and passes
 * every other request through unchanged.
 */
package com.torvevia.quyhe.network

import com.torvevia.quyhe.YqhConstants
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager {
    val service: YqhHttpService = createService(getDefaultOkHttpClient(), YqhConstants.baseUrl)

    private fun getDefaultOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            // The two absolute URLs in YqhHttpService name outside hosts: they go to the host setting.
            .addInterceptor { chain ->
                val url = chain.request().url
                // The base URL is parsed again on each request, and toHttpUrl throws if it is not
                // a valid http or https URL.
                val base = YqhConstants.baseUrl.toHttpUrl()
                chain.proceed(if (url.host !in setOf("apiduanju.vendor.example", "backend.vendor.example")) chain.request()
                    else chain.request().newBuilder().url(url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
            }
            .build()
    }

    /**
     * Retrofit needs a baseUrl that ends with '/' when it has a path, or baseUrl throws.
     */
    fun createService(okHttpClient: OkHttpClient, baseUrl: String): YqhHttpService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient) //指定为我们自己定制的Client
            .addConverterFactory(GsonConverterFactory.create()) // 添加Json转换器
            .build()
            .create(YqhHttpService::class.java)
    }
}
