/*
 * Fetches video categories, tab names, video lists and configuration results from the backend and
 * publishes each into its own LiveData, and also sends single event reports. Every method follows
 * the same path: viewModelScope.safeLaunch runs a service call with baseHeaderMap and a body made
 * of basePostBody, the stored APP_USER_ID and the method's own fields, then the success callback
 * copies a non-null data field into the matching LiveData. All holders start as null, so an
 * observer sees null until the first successful response that carries data. The methods share no
 * state beyond these holders and can be called in any order.
 */
package com.belrarex.xfzmsz.model

import androidx.lifecycle.MutableLiveData
import com.torlavik.common.utlis.UserMKHelper
import com.belrarex.xfzmsz.base.BaseViewModel
import com.belrarex.xfzmsz.base.basePostBody
import com.belrarex.xfzmsz.base.baseHeaderMap
import com.belrarex.xfzmsz.base.toRequestBody
import com.belrarex.xfzmsz.bean.EventReportBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.bean.VideoCategoryBean
import com.belrarex.xfzmsz.bean.VideoResultBean
import com.belrarex.xfzmsz.utlis.DeviceUtils
import com.belrarex.xfzmsz.utlis.HelperUtils

class VideoViewModel : BaseViewModel() {

    /**
     * Becomes true once a report's response carries non-null data; nothing here sets it to false,
     * so after one success it stays true for later reports.
     */
    private val _eventReportedState = MutableLiveData<Boolean?>(null)
    /**
     * Each public getter returns the same MutableLiveData object as its backing field, not a
     * read-only LiveData view.
     */
    val eventReportedState: MutableLiveData<Boolean?> get() = _eventReportedState

    private val _categoryInfo = MutableLiveData<VideoCategoryBean?>(null)
    val categoryInfo: MutableLiveData<VideoCategoryBean?> get() = _categoryInfo

    private val _danceConfig = MutableLiveData<VideoResultBean?>(null)
    val danceConfig get() = _danceConfig

    private val _tabList = MutableLiveData<ArrayList<String>?>(null)
    val tabList get() = _tabList

    private val _videoListNew = MutableLiveData<ArrayList<VideoBean>?>(null)
    val videoListNew get() = _videoListNew

    private val _xiezhenVideos = MutableLiveData<ArrayList<VideoBean>?>(null)
    val xiezhenVideos: MutableLiveData<ArrayList<VideoBean>?> get() = _xiezhenVideos

    private val _yqxjResult = MutableLiveData<VideoResultBean?>(null)
    val yqxjResult: MutableLiveData<VideoResultBean?> get() = _yqxjResult

    fun loadDanceConfig(
        cateid: Int,
        sex: Int,
        type: Int
    ) {
        // Sends the same postYqxjConfig request with the same four fields as loadYqxjConfig and
        // differs only in the target: the result goes to danceConfig, so observers of yqxjResult
        // are not notified by this call and vice versa.
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.postYqxjConfig(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        // The user id is read from storage on every call, so each request uses
                        // whatever value is stored at that moment.
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("cateid", cateid)
                        put("sex", sex)
                        put("type", type)
                    }.toRequestBody()
                )
            },
            success = {
                it.data?.let { result -> _danceConfig.value = result }
            },
            error = { th ->
                // 错误处理
                th.message
            }
        )
    }

    fun loadYqxjConfig(
        cateid: Int,
        sex: Int,
        type: Int
    ) {
        // A response whose data is null leaves yqxjResult at its previous value, and a failure
        // reaches only the error callback, which changes no LiveData, so in both cases observers
        // receive no update.
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.postYqxjConfig(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("cateid", cateid)
                        put("sex", sex)
                        put("type", type)
                    }.toRequestBody()
                )
            },
            success = {
                it.data?.let { result -> _yqxjResult.value = result }
            },
            error = { th ->
                // 错误处理
                th.message
            }
        )
    }

    fun loadCategory(
        type: Int,
    ) {
        // The body carries only the user id and type; a successful response with data replaces
        // categoryInfo as a whole.
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.getCategory(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("type", type)
                    }.toRequestBody()
                )
            },
            success = { it.data?.let { _categoryInfo.value = it } },
            error = { th ->
                th.message
            }
        )
    }

    fun loadXiezhenVideos(
        tab: String,
        keyword: String
    ) {
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.postInspirationListV1(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        // Only page 1 with size 100 is requested, and each success replaces the
                        // whole list instead of appending, so at most one page is ever held.
                        put("page", 1)
                        put("size", 100)
                        put("tab", tab)
                        put("keyword", keyword)
                    }.toRequestBody()
                )
            },
            success = {
                it.data?.let { list -> _xiezhenVideos.value = list }
            },
            error = { th ->
                // 错误处理
                th.message
            }
        )
    }

    fun loadVideoList(category: String, type: Int) {
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.postCourseVideo(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("page", 1)
                        // Same single-page pattern as loadXiezhenVideos but with size 150;
                        // videoListNew is overwritten on each call that returns data.
                        put("size", 150)
                        put("category", category)
                        put("type", type)
                    }.toRequestBody()
                )
            },
            success = {
                it.data?.let { list -> _videoListNew.value = list }
            },
            error = { th ->
                th.message
            }
        )
    }

    /**
     * Takes no arguments, so the request body holds just the user id; a null data field leaves
     * tabList unchanged.
     */
    fun loadTabList() {
        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.getTabList(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody()
                )
            },
            success = { it.data?.let { _tabList.value = it } },
            error = { th ->
                th.message
            }
        )
    }

    fun reportEvent(event: EventReportBean) {
        // 自动填充时间并组装成单元素列表
        event.event_time = HelperUtils.getCurrentTime()
        // The caller's event object is changed in place, as its event_time is overwritten before
        // sending, so a reused bean gets a fresh time on each report. The list always holds
        // exactly this one event.
        val payloadList = arrayListOf(event)

        viewModelScope.safeLaunch(
            block = {
                retrofitManager.service.reportEventsV1(
                    headerMap = baseHeaderMap(),
                    requestBody = basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("events", payloadList)
                        // The Android ID is sent as identity alongside the user id, so a report
                        // carries both.
                        put("identity", DeviceUtils.getAndroidId())
                    }.toRequestBody()
                )
            },
            success = {
                // success 回调里判断 data 是否为空
                if (it.data != null) {
                    _eventReportedState.value = true
                }
            },
            error = { th ->
                th.message
            }
        )
    }

}
