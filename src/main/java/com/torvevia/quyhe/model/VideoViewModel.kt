/*
 * Holds the network-backed state for the video, photo, outfit and login screens. Each public
 * method runs one request through safeLaunch in viewModelScope. It builds a fresh header map and a
 * POST body that carries the stored user id, then writes the response data into its own LiveData
 * field for the UI to observe. The login methods also save session flags in UserMKHelper before
 * they publish. changeOutfit is the only multipart call: it compresses the images on the IO
 * dispatcher first, and only then builds the upload. Calls do not depend on each other; the caller
 * observes the field that belongs to the method it called.
 */
package com.torvevia.quyhe.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.base.basePostBody
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.base.toRequestBody
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.LoginBean
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.bean.OutfitMaterialResultBean
import com.torvevia.quyhe.bean.VideoCategoryBean
import com.torvevia.quyhe.bean.VideoResultBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.ImageUtils
import com.torvevia.umeng.UmengClient
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Each result is kept in a private MutableLiveData that starts at null, with a public property
 * pointing at the same object, so observers can tell "no answer yet" apart from a delivered
 * result.
 */
class VideoViewModel : BaseViewModel() {
    /**
     * Written only by fetchXiezhenConfig. A response with null data leaves the previous list in
     * place.
     */
    private val _xiezhenList = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val xiezhenList: MutableLiveData<ArrayList<VideoYqhBean>?> = _xiezhenList

    /**
     * Written only by fetchClothList, which uses the same endpoint as fetchXiezhenConfig, so each
     * screen's list stays separate.
     */
    private val _clothList = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val clothList: MutableLiveData<ArrayList<VideoYqhBean>?> = _clothList

    /**
     * Written only by fetchCategory, when the response carries non-null data.
     */
    private val _category = MutableLiveData<VideoCategoryBean?>(null)
    val category: MutableLiveData<VideoCategoryBean?> = _category

    /**
     * Filled by fetchDanceConfig. It comes from the same getYqxjResult endpoint as videoResult but
     * is kept in its own field.
     */
    private val _danceResult = MutableLiveData<VideoResultBean?>(null)
    val danceResult: MutableLiveData<VideoResultBean?> = _danceResult

    /**
     * Filled by fetchYqxjConfig when the response data is non-null.
     */
    private val _videoResult = MutableLiveData<VideoResultBean?>(null)
    val videoResult: MutableLiveData<VideoResultBean?> = _videoResult

    /**
     * Only ever set to true, and only when the report response has non-null data; nothing in this
     * class sets it back.
     */
    private val _eventReported = MutableLiveData<Boolean?>(null)
    val eventReported: MutableLiveData<Boolean?> = _eventReported

    private val _tabList = MutableLiveData<ArrayList<MaterialTabBean>?>(null)
    val tabList: MutableLiveData<ArrayList<MaterialTabBean>?> = _tabList

    /**
     * Set to true after a successful WeChat login that returns data. This class never sets it to
     * false, so a failed login just leaves it as it was.
     */
    val _wxLoggedIn = MutableLiveData<Boolean?>(null)
    val wxLoggedIn: MutableLiveData<Boolean?> = _wxLoggedIn

    /**
     * Set to true on success with data and to false when the server reports failure. A thrown
     * network error leaves it unchanged.
     */
    private val _jgLoggedIn = MutableLiveData<Boolean?>(null)
    val jgLoggedIn: MutableLiveData<Boolean?> = _jgLoggedIn

    /**
     * 获取素材分类标签
     */
    fun fetchTabList(type: Int) {
        // The request lambda builds the headers and body inside the launched call, so every call
        // reads the current stored values.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getMaterialCategory(
                    baseHeaderMap(),
                    basePostBody().apply {
                        // The user id is read from UserMKHelper when the request is built, so a
                        // login that updates it affects only later requests.
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("type", type)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean -> bean.data?.let { _tabList.value = it } },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 获取写真素材列表
     */
    fun fetchXiezhenConfig(type: Int, category_id: String, sex: Int) {
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getMaterialList(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        // Only the first page is asked for, with up to 100 items; there is no
                        // follow-up paging here.
                        put("page", 1)
                        put("size", 100)
                        put("type", type)
                        put("sex", sex)
                        put("category_id", category_id)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let {
                    // Replaces the whole list instead of appending, which matches the single fixed
                    // page requested.
                    _xiezhenList.value = it
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 获取服装素材列表
     */
    fun fetchClothList(type: Int, category_id: String, sex: Int) {
        // Sends the same body as fetchXiezhenConfig; the only difference is that the result goes
        // to clothList.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getMaterialList(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("page", 1)
                        put("size", 100)
                        put("type", type)
                        put("sex", sex)
                        put("category_id", category_id)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let {
                    _clothList.value = it
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 获取视频配置
     */
    fun fetchYqxjConfig(cateid: Int, sex: Int, type: Int) {
        // Sends cateid, sex and type to getYqxjResult and publishes the result to videoResult.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getYqxjResult(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("cateid", cateid)
                        put("sex", sex)
                        put("type", type)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let {
                    _videoResult.value = it
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 获取跳舞配置
     */
    fun fetchDanceConfig(cateid: Int, sex: Int, type: Int) {
        // Same endpoint and body as fetchYqxjConfig. The result is sent to danceResult instead, so
        // the video and dance screens can load at the same time without overwriting each other.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getYqxjResult(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("cateid", cateid)
                        put("sex", sex)
                        put("type", type)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let {
                    _danceResult.value = it
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 登陆
     */
    fun wxLogin(wxCode: String) {
        // Sends the WeChat code together with device identifiers, package name and channel. The
        // stored user id goes along too, so the server can link the login to that user.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.wxLogin(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("androdid", DeviceUtils.getAndroidId())
                        put("wx_code", wxCode)
                        put("oaid", UmengClient.getDeviceOaid().toString())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("channel", AppChannelUtils.loadChannel())
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("sign", "")
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean: YqhBaseResponse<LoginBean> ->
                if (bean.isSuccess()) {
                    // The persistent flags are written whenever the server reports success, even
                    // if data is null. The LiveData is updated only when data is present.
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    bean.data?.let { _wxLoggedIn.value = true }
                } else {
                    // On a server-side failure only the message is shown; wxLoggedIn is not
                    // touched.
                    Toaster.show(bean.message)
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 登陆
     */
    fun jgLogin(jg_code: String) {
        // Same device fields as wxLogin, but it sends jg_code and, on success, also marks a phone
        // login.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.jgLogin(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("androdid", DeviceUtils.getAndroidId())
                        put("jg_code", jg_code)
                        put("channel", AppChannelUtils.loadChannel())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("oaid", UmengClient.getDeviceOaid().toString())
                        put("sign", "")
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                if (bean.isSuccess()) {
                    Toaster.show("登录成功")
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_PHONE_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    bean.data?.let { _jgLoggedIn.value = true }
                } else {
                    // Unlike wxLogin, a rejected login publishes false, so the observer can react
                    // to the failure.
                    _jgLoggedIn.value = false
                    Toaster.show(bean.message)
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * 获取视频分类
     */
    fun fetchCategory(type: Int) {
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getVideoCategory(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("type", type)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let { _category.value = it }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    /**
     * Gets a value on both the success and the server-failure path of changeOutfit; isOk tells the
     * two apart.
     */
    private val _outfitResult = MutableLiveData<OutfitMaterialResultBean?>(null)
    val outfitResult: MutableLiveData<OutfitMaterialResultBean?> = _outfitResult

    /**
     * 转换图片后上传换装
     */
    fun changeOutfit(
        cacheDir: File, file: File, fileAdd: File?, isAdd: Boolean, sucaiId: String,
    ) {
        // Filled inside the IO block and read only after withContext returns, so the parts are
        // built from finished compressions.
        val files = ArrayList<File?>()

        safeLaunch(
            viewModelScope,
            request = {
                // 在后台线程完成图片转换
                // withContext returns only after both conversions, before the request is built.
                withContext(Dispatchers.IO) {
                    // The original image is always compressed into cacheDir first; the list allows
                    // null entries for whatever compress returns.
                    files.add(ImageUtils.compress(cacheDir, file.absolutePath))
                    if (isAdd) {
                        // A second image is added only when isAdd is true. Its path is passed with
                        // a safe call, so a null fileAdd passes a null path to compress.
                        files.add(ImageUtils.compress(cacheDir, fileAdd?.absolutePath))
                    }
                }
                val parts = if (files.isNotEmpty()) {
                    // At most two images are uploaded, each under the field images_list[]. The
                    // upload name is the file name plus ".png"; for example, a file named out.jpg
                    // is sent as out.jpg.png.
                    files.take(2).map { f ->
                        val body: RequestBody? = f?.asRequestBody("image/png".toMediaType())
                        MultipartBody.Part.createFormData(
                            "images_list[]",
                            "${f?.name}.png",
                            body!!,
                        )
                    }
                } else {
                    emptyList()
                }
                retrofitManager.service.outfitChange(
                    baseHeaderMap(),
                    UserMKHelper.getString("APP_USER_ID")
                        .toRequestBody("text/plain".toMediaType()),
                    parts,
                    DeviceUtils.getAndroidId().toRequestBody("text/plain".toMediaType()),
                    UmengClient.getDeviceOaid().toString().let {
                        // The OAID part is sent only when the OAID string is non-empty; otherwise
                        // null is passed in its place.
                        if (it.isNotEmpty()) {
                            it.toRequestBody("text/plain".toMediaType())
                        } else {
                            null
                        }
                    },
                    sucaiId.toRequestBody("text/plain".toMediaType()),
                )
            },
            onSuccess = { bean ->
                if (bean.isSuccess()) {
                    // The server's data object is marked isOk before it is published. If data is
                    // null on success, nothing is published.
                    bean.data?.apply {
                        this.isOk = true
                        _outfitResult.value = this
                    }
                } else {
                    // Builds a result holding false, the response status and the response message,
                    // so observers get a value on a server-reported failure too.
                    _outfitResult.value =
                        OutfitMaterialResultBean("", false, bean.status, bean.message, "")
                }
            },
            onFailure = { throwable -> throwable.message },
        )
    }

    private val _taskResult = MutableLiveData<XieZhenMakeResult?>(null)
    val taskResult: MutableLiveData<XieZhenMakeResult?> = _taskResult

    /**
     * 查询任务结果
     */
    fun fetchTaskResult(task_id: String) {
        // Each call makes a single status query for one task_id; any repeat polling is left to the
        // caller.
        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.getXieZhenTaskResult(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("task_id", task_id)
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean ->
                bean.data?.let { _taskResult.value = it }
            },
            onFailure = { err -> err.printStackTrace() },
        )
    }

    /**
     * 埋点接口
     */
    fun reportEvent(event: EventUploadYqhBean) {
        // The event is stamped when reportEvent is called, before the request starts, so the time
        // is when it was reported rather than when it was sent.
        event.event_time = HelperUtils.getCurrentTime()
        // The events field takes a list, so the single event is wrapped in a one-element list for
        // each call.
        val eventReportList = ArrayList<EventUploadYqhBean>()
        eventReportList.add(event)

        safeLaunch(
            viewModelScope,
            request = {
                retrofitManager.service.reportEvent(
                    baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("events", eventReportList)
                        // The Android ID is sent as identity next to user_id, so events can be
                        // tied to the device even when user_id is empty.
                        put("identity", DeviceUtils.getAndroidId())
                    }.toRequestBody(),
                )
            },
            onSuccess = { bean -> if (bean.data != null) _eventReported.value = true },
            onFailure = { throwable -> throwable.message },
        )
    }
}
