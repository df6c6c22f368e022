package com.torvevia.quyhe.network

import com.torvevia.quyhe.YqhConstants
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitManager {
    val service: YqhHttpService = createService(getDefaultOkHttpClient(), YqhConstants.baseUrl)

    private fun getDefaultOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    fun createService(okHttpClient: OkHttpClient, baseUrl: String): YqhHttpService {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient) //指定为我们自己定制的Client
            .addConverterFactory(GsonConverterFactory.create()) // 添加Json转换器
            .build()
            .create(YqhHttpService::class.java)
    }
}
