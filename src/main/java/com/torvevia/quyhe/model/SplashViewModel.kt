package com.torvevia.quyhe.model

import androidx.lifecycle.MutableLiveData
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.YqhConstants
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.base.basePostBody
import com.torvevia.quyhe.base.toRequestBody
import com.torvevia.quyhe.bean.AliYqhPayBean
import com.torvevia.quyhe.bean.CheckYqhVersion
import com.torvevia.quyhe.bean.CreditBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.HomePopupBean
import com.torvevia.quyhe.bean.PayYqhConf
import com.torvevia.quyhe.bean.PayYqhConfBean
import com.torvevia.quyhe.bean.UserYqhInfoBean
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.appVersion
import com.torvevia.umeng.UmengClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashViewModel : BaseViewModel() {

   /**
    * Created with an explicit null value, so an observer attached before any response first
    * receives null. The other LiveData fields below behave the same way.
    */
   val checkVersionLive:MutableLiveData<CheckYqhVersion> = MutableLiveData(null)
    val versionCheckFailedLive: MutableLiveData<Boolean> = MutableLiveData(null)

    val userInfoLive: MutableLiveData<UserYqhInfoBean> = MutableLiveData(null)
    val attributionReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val creditListLiveData: MutableLiveData<ArrayList<CreditBean>> = MutableLiveData(null)
    /**
     * This is the same instance as creditListLiveData, not a copy. Observers of either field see
     * every value posted to the other.
     */
    val creditListObservable: MutableLiveData<ArrayList<CreditBean>> = creditListLiveData
    val homePopupListLive: MutableLiveData<ArrayList<HomePopupBean>> = MutableLiveData(null)
    val activationReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val payConfigLive: MutableLiveData<PayYqhConf> = MutableLiveData(null)

    /**
     * StateFlow keeps only the latest value and drops a new value equal to the current one. An
     * order result equal to the previous one is therefore not delivered again.
     */
    private val aliPayState = MutableStateFlow<AliYqhPayBean?>(null)
    val alipayResultFlow: StateFlow<AliYqhPayBean?> = aliPayState.asStateFlow()

    private val aliPaySuccessState = MutableStateFlow<AliYqhPayBean?>(null)
    val aliPaySuccessFlow: StateFlow<AliYqhPayBean?> = aliPaySuccessState.asStateFlow()

    val logSavedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val eventReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)



    fun checkComplaintMember() {
        // The user id is read when the method is called, before the coroutine starts, so a later
        // change to the stored id does not affect this request.
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.isComplaintMember(
                    baseHeaderMap(),
                    mapOf("project" to "yingquhe","mid" to uid)
                )
            },
            successBlock = {
                it.data?.run {
                    // Copies the server's complaint-member value into the shared
                    // YqhConstants.retryCount. When data is null, retryCount keeps its old value.
                    YqhConstants.retryCount = is_complaint_member
                }
            },
            errorBlock = { it.message }
        )
    }

    fun queryAlipaySuccess(money: String) {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.notifyAliPaySuccess(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("order_num", money)
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))

                        put("sign", "")

                    })
                )
            },
            successBlock = {
                it.data?.let { bean ->
                    aliPaySuccessState.value = bean
                }
            },
            errorBlock = { it.message }
        )
    }

    fun saveLog(log_type: String,func: String) {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.saveLog(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("log_type", log_type)
                         put("pay_action", "hyb")
                        put("func", func)

                    })
                )
            },
            successBlock = {
                it.data?.let {
                    // Set to true only when the response carries data. A response without data
                    // leaves the LiveData unchanged.
                    logSavedLive.value = true
                }
            },
            errorBlock = { it.message }
        )
    }

    fun aliPay(bean: PayYqhConfBean) {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.createAliPayOrder(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("money", bean.money)
                        put("pricetype", 1)
                        put("code", bean.code)

                        put("payway", bean.payway)
                        put("channel", AppChannelUtils.loadChannel())
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))

                        put("sign", "")

                    })
                )
            },
            successBlock = {
                if (it.isSuccess) {
                    // Only a successful response with non-null data reaches aliPayState. A
                    // non-success response shows the server message as a toast instead.
                    it.data?.let { bean ->
                        aliPayState.value = bean
                    }
                }else{
                    Toaster.show(it.message)
                }

            },
            errorBlock = { it.message }
        )
    }





    fun attributionReport(guide_page_load_time: String ,in_home_time:String) {
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.reportAttribution(
                    baseHeaderMap(),
                    mapOf("uid" to uid ,"guide_page_load_time" to guide_page_load_time  ,"in_home_time" to  in_home_time)
                )
            },
            successBlock = {
                it.data?.let {
                    // Posts true only when the response carries data. Otherwise
                    // attributionReportedLive stays at its previous value.
                    attributionReportedLive.value = true
                }
            },
            errorBlock = { it.message }
        )
    }

    fun eventReport(event: EventUploadYqhBean) {
        // Stamps the time onto the caller's object itself, so the passed bean is changed. It is
        // then sent as a one-element events list.
        event.event_time = HelperUtils.currentTime()

        val events = ArrayList<EventUploadYqhBean>()
        events.add(event)
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.reportEvent(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("events", events)
                        put("identity", DeviceUtils.getAndroidId())

                    })
                )
            },
            successBlock = {
                it.data?.let {
                    eventReportedLive.value = true
                }
            },
            errorBlock = { it.message }
        )
    }

    fun getPayConfig(position: Int) {
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.getPayConfig(
                    baseHeaderMap(),
                    mapOf("user_id" to uid, "position" to position.toString())
                )
            },
            successBlock = {
                it.data?.let {
                    // Only a non-null config replaces the current value, so observers keep the
                    // last config after an empty response.
                    payConfigLive.value = it
                }
            },
            errorBlock = { it.message }
        )
    }






    fun fetchVisitor() {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.visitorLogin(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("androdid", DeviceUtils.getAndroidId())
                        put("oaid", UmengClient.oaid.toString())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("channel", AppChannelUtils.loadChannel())
                        put("bddid", UserMKHelper.getString("bddid"))

                        put("sign", "")

                    })
                )
            },
            successBlock = {
                if (it.isSuccess) {
                    // The visitor user is published only when the response succeeds and carries
                    // data. Otherwise the server message is shown as a toast and userInfoLive
                    // keeps its previous value.
                    it.data?.let { bean ->
                        userInfoLive.value = bean
                    }
                }else{
                    Toaster.show(it.message)
                }

            },
            errorBlock = { it.message }
        )
    }


    fun reportActivationAttribution() {
        viewModelScope.safeLaunch(
            tryBlock = {
                val uid = UserMKHelper.getString("APP_USER_ID")
                retrofitManager.service.reportAttributionBackend(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", uid)
                        put("platform", "android")
                        put("package_name", YqhApplication.sInstance.packageName)
                        put("device_id", DeviceUtils.getAndroidId())
                        put("app_version", appVersion())
                    })
                )
            },
            successBlock = {
                it.data?.let {
                    activationReportedLive.value = true
                }
            },
            errorBlock = { it.message }
        )
    }



    fun fetchCheckVersion() {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.checkVersion(
                    baseHeaderMap().apply {
                        // These headers are added on top of the base header map for this request
                        // only. Package name and version are sent both as headers and in the body.
                        put("Content-Type","application/json")
                        put("channel", AppChannelUtils.loadChannel())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("Version", appVersion())
                    },
                    toRequestBody(basePostBody().apply {
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("Version", appVersion())
                    })
                )
            },
            successBlock = { it.data?.let { bean -> checkVersionLive.value = bean } },
            errorBlock = {
                versionCheckFailedLive.value = false
                it.message
            }
        )
    }

    fun fetchCreditList() {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.getCreditList(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {

                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    })
                )
            },
            successBlock = {
                it.data?.let { bean ->
                    creditListLiveData.value  = bean
                }
            },
            errorBlock = { it.message }
        )
    }

    fun fetchHomePopupConfig() {
        viewModelScope.safeLaunch(
            tryBlock = {
                retrofitManager.service.getHomePopupConfig(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    })
                )
            },
            successBlock = { it.data?.let { bean -> homePopupListLive.value = bean } },
            errorBlock = { it.message }
        )
    }

}
