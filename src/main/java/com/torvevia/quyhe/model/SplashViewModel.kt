/*
 * Runs the network calls made around the splash and early session: version check, visitor login,
 * credit and home-popup lists, pay configuration and Alipay orders, plus reports for logs, events,
 * attribution and activation. Each public method builds headers with baseHeaderMap and either a
 * query map or a body from basePostBody, then hands the request to viewModelScope.safeLaunch. On
 * success it pushes the response's non-null data into a LiveData or StateFlow that the screen
 * observes. Most calls name the user by the value stored under "APP_USER_ID" in UserMKHelper, so
 * that value must be saved before they run.
 */
package com.torvevia.quyhe.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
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
import com.torvevia.quyhe.utlis.getVersionName
import com.torvevia.umeng.UmengClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Most results are exposed as LiveData created with a null value, so a newly attached observer
 * first receives null and has to ignore it. The two Alipay results are exposed as StateFlows
 * instead.
 */
class SplashViewModel : BaseViewModel() {

   val checkVersionLive:MutableLiveData<CheckYqhVersion> = MutableLiveData(null)
    /**
     * Set only by the error path of fetchCheckVersion. That is the only onError lambda in this
     * class that changes any state.
     */
    val versionCheckFailedLive: MutableLiveData<Boolean> = MutableLiveData(null)

    val userInfoLive: MutableLiveData<UserYqhInfoBean> = MutableLiveData(null)
    /**
     * This class only ever sets this flag, and the other Boolean flags below, to true. Observers
     * are told again on each successful call but cannot tell one success from the next by value.
     */
    val attributionReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val creditListLiveData: MutableLiveData<ArrayList<CreditBean>> = MutableLiveData(null)
    /**
     * This is the same instance as creditListLiveData, not a copy, so observers of either name see
     * every value set through the other.
     */
    val creditListObservable: MutableLiveData<ArrayList<CreditBean>> = creditListLiveData
    val homePopupListLive: MutableLiveData<ArrayList<HomePopupBean>> = MutableLiveData(null)
    val activationReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val payConfigLive: MutableLiveData<PayYqhConf> = MutableLiveData(null)

    /**
     * Because this is a StateFlow, a new bean that equals the current one is not emitted again,
     * and collectors get no second notice.
     */
    private val aliPayState = MutableStateFlow<AliYqhPayBean?>(null)
    val alipayResultFlow: StateFlow<AliYqhPayBean?> = aliPayState.asStateFlow()

    private val aliPaySuccessState = MutableStateFlow<AliYqhPayBean?>(null)
    val aliPaySuccessFlow: StateFlow<AliYqhPayBean?> = aliPaySuccessState.asStateFlow()

    val logSavedLive: MutableLiveData<Boolean> = MutableLiveData(null)
    val eventReportedLive: MutableLiveData<Boolean> = MutableLiveData(null)



    /**
     * The user id is read when this method is called, before the launch. A later change to the
     * stored id does not reach this request.
     */
    fun checkComplaintMember() {
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.isComplaintMember(
                    baseHeaderMap(),
                    mapOf("project" to "yingquhe","mid" to uid)
                )
            },
            onSuccess = {
                it.data?.run {
                    // Writes the flag into the global YqhConstants.retryCount, so the value
                    // outlives this ViewModel. A response with null data leaves the previous value
                    // as it was.
                    YqhConstants.retryCount = is_complaint_member
                }
            },
            onError = { it.message }
        )
    }

    /**
     * The money argument is sent under the key order_num. The bean is published whenever data is
     * non-null; unlike aliPay, there is no isSuccess check.
     */
    fun queryAlipaySuccess(money: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.notifyAliPaySuccess(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("order_num", money)
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))

                        put("sign", "")

                    })
                )
            },
            onSuccess = {
                it.data?.let { bean ->
                    aliPaySuccessState.value = bean
                }
            },
            onError = { it.message }
        )
    }

    /**
     * Sends one log entry built from log_type and func. logSavedLive turns true only when the
     * response carries data.
     */
    fun saveLog(log_type: String,func: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.saveLog(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("log_type", log_type)
                         // Fixed value sent with every log entry, whatever the caller passes.
                         put("pay_action", "hyb")
                        put("func", func)

                    })
                )
            },
            onSuccess = {
                it.data?.let {
                    logSavedLive.value = true
                }
            },
            onError = { it.message }
        )
    }

    /**
     * Creates an order from the chosen pay option and publishes the returned bean to
     * alipayResultFlow.
     */
    fun aliPay(bean: PayYqhConfBean) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.createAliPayOrder(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("money", bean.money)
                        // Always 1, whatever bean is passed in.
                        put("pricetype", 1)
                        put("code", bean.code)

                        put("payway", bean.payway)
                        put("channel", AppChannelUtils.loadChannel())
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))

                        put("sign", "")

                    })
                )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // Published only when the response reports success and carries data. A success
                    // with null data publishes nothing and shows no toast.
                    it.data?.let { bean ->
                        aliPayState.value = bean
                    }
                }else{
                    // On a reported failure the server's message is shown as a toast, and
                    // alipayResultFlow keeps its previous value.
                    Toaster.show(it.message)
                }

            },
            onError = { it.message }
        )
    }





    /**
     * Both timing strings go into the query map unchanged, next to the user id read at call time.
     */
    fun attributionReport(guide_page_load_time: String ,in_home_time:String) {
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.reportAttribution(
                    baseHeaderMap(),
                    mapOf("uid" to uid ,"guide_page_load_time" to guide_page_load_time  ,"in_home_time" to  in_home_time)
                )
            },
            onSuccess = {
                it.data?.let {
                    attributionReportedLive.value = true
                }
            },
            onError = { it.message }
        )
    }

    fun eventReport(event: EventUploadYqhBean) {
        // Stamps the time on the caller's own object, so the caller's bean changes too.
        event.event_time = HelperUtils.getCurrentTime()

        // The events field takes a list, so the single event is wrapped in a one-element list.
        val events = ArrayList<EventUploadYqhBean>()
        events.add(event)
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.reportEvent(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("events", events)
                        // The device is identified by its Android ID in addition to the stored
                        // user id.
                        put("identity", DeviceUtils.getAndroidId())

                    })
                )
            },
            onSuccess = {
                it.data?.let {
                    eventReportedLive.value = true
                }
            },
            onError = { it.message }
        )
    }

    /**
     * position goes into a map of strings. For example, position 2 is sent as "2".
     */
    fun getPayConfig(position: Int) {
        val uid = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.getPayConfig(
                    baseHeaderMap(),
                    mapOf("user_id" to uid, "position" to position.toString())
                )
            },
            onSuccess = {
                it.data?.let {
                    payConfigLive.value = it
                }
            },
            onError = { it.message }
        )
    }






    /**
     * Registers or logs in the device as a visitor. It sends device identifiers, the package name
     * and the channel, and publishes the returned user info.
     */
    fun fetchVisitor() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.visitorLogin(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("androdid", DeviceUtils.getAndroidId())
                        put("oaid", UmengClient.getDeviceOaid().toString())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("channel", AppChannelUtils.loadChannel())
                        // Read from the same UserMKHelper store as the user id. It is sent as
                        // whatever string that store returns for this key.
                        put("bddid", UserMKHelper.getString("bddid"))

                        put("sign", "")

                    })
                )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // As in aliPay, user info is published only on a reported success that carries
                    // data. Otherwise the server's message is toasted.
                    it.data?.let { bean ->
                        userInfoLive.value = bean
                    }
                }else{
                    Toaster.show(it.message)
                }

            },
            onError = { it.message }
        )
    }


    /**
     * Unlike the methods that read the user id before launching, this one reads it inside the
     * request lambda, when the request is built.
     */
    fun reportActivationAttribution() {
        viewModelScope.safeLaunch(
            request = {
                val uid = UserMKHelper.getString("APP_USER_ID")
                retrofitManager.service.reportAttributionBackend(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", uid)
                        put("platform", "android")
                        put("package_name", YqhApplication.sInstance.packageName)
                        put("device_id", DeviceUtils.getAndroidId())
                        put("app_version", getVersionName())
                    })
                )
            },
            onSuccess = {
                it.data?.let {
                    activationReportedLive.value = true
                }
            },
            onError = { it.message }
        )
    }



    /**
     * Sends the package name and version name both as headers and in the body. It publishes the
     * returned version data, or raises versionCheckFailedLive if the call fails.
     */
    fun fetchCheckVersion() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.checkVersion(
                    baseHeaderMap().apply {
                        // These puts run after baseHeaderMap has built its entries, so they
                        // replace any key of the same name it already holds.
                        put("Content-Type","application/json")
                        put("channel", AppChannelUtils.loadChannel())
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("Version", getVersionName())
                    },
                    toRequestBody(basePostBody().apply {
                        put("packageName", YqhApplication.sInstance.packageName)
                        put("Version", getVersionName())
                    })
                )
            },
            onSuccess = { it.data?.let { bean -> checkVersionLive.value = bean } },
            onError = {
                versionCheckFailedLive.value = true
                it.message
            }
        )
    }

    /**
     * Fetches the credit list for the stored user and publishes it through the shared credit
     * LiveData.
     */
    fun fetchCreditList() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.getCreditList(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {

                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    })
                )
            },
            onSuccess = {
                it.data?.let { bean ->
                    creditListLiveData.value  = bean
                }
            },
            onError = { it.message }
        )
    }

    /**
     * Fetches the home popup list for the stored user. If the response has null data,
     * homePopupListLive keeps its previous value.
     */
    fun fetchHomePopupConfig() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service.getHomePopupConfig(
                    baseHeaderMap(),
                    toRequestBody(basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    })
                )
            },
            onSuccess = { it.data?.let { bean -> homePopupListLive.value = bean } },
            onError = { it.message }
        )
    }

}
