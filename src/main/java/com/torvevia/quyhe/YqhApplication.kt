package com.torvevia.quyhe

import android.app.Application
import android.content.Context
import cn.gravity.android.GravityEngineSDK
import com.danikula.videocache.HttpProxyCacheServer
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import com.torvevia.quyhe.utlis.UtilsApp

class YqhApplication : Application() {

    private var proxyCacheServer: HttpProxyCacheServer? = null

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        UtilsApp.init(this)
        MMKV.initialize(this)
        Toaster.init(this)
    }

    /** The one video cache proxy, built on first use. */
    fun getProxyCacheServer(context: Context): HttpProxyCacheServer =
        proxyCacheServer ?: HttpProxyCacheServer(context.applicationContext).also { proxyCacheServer = it }

    fun getProxy(context: Context): HttpProxyCacheServer = getProxyCacheServer(context)

    /** One-key login (JVerification) is not part of this build, so there is nothing to start. */
    fun initJVerification() {
    }

    companion object {
        lateinit var sInstance: YqhApplication

        @JvmStatic
        fun getInstance(): YqhApplication = sInstance

        @JvmStatic
        fun getForeground(): YqhApplication = sInstance

        fun getProxyCacheServer(context: Context): HttpProxyCacheServer =
            getInstance().getProxyCacheServer(context)

        /** The analytics SDK is not set up in this version, so reports are dropped. */
        fun getGravitySdk(): GravityEngineSDK? = null
    }
}
