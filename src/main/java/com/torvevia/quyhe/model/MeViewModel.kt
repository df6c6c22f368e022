/*
 * Backs the account and profile screens with one ViewModel that sends requests for login, the SMS
 * code, material upload and listing, credit, signing, orders, notices, version checks and event
 * reports. Each public method builds a header map and a JSON body from baseHeaderMap and
 * basePostBody, hands the call to safeLaunch in viewModelScope, and on success writes the
 * unwrapped data into one LiveData field. Screens observe the matching "View" property, which
 * returns the same LiveData object as its backing field. Most bodies carry the stored APP_USER_ID.
 * The login calls also update login flags in UserMKHelper.
 */
package com.torvevia.quyhe.model

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.base.basePostBody
import com.torvevia.quyhe.base.toRequestBody
import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.bean.CheckYqhVersion
import com.torvevia.quyhe.bean.CreditDetailBean
import com.torvevia.quyhe.bean.CreditYqhConfBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.MsgStateBean
import com.torvevia.quyhe.bean.MyCreditBean
import com.torvevia.quyhe.bean.NoticeBean
import com.torvevia.quyhe.bean.OrderInfoBean
import com.torvevia.quyhe.bean.OwnAiYqhBean
import com.torvevia.quyhe.bean.SexBean
import com.torvevia.quyhe.bean.SignInfoBean
import com.torvevia.quyhe.bean.SignStateBean
import com.torvevia.quyhe.bean.SucaiBean
import com.torvevia.quyhe.bean.UserYqhInfoBean
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.quyhe.utlis.getVersionName
import com.torvevia.umeng.UmengClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Holds no request state of its own beyond the LiveData fields. Every field starts as null through
 * the value constructor, so an observer that attaches before any response arrives first receives
 * null and must handle it. Each later success replaces the whole value. The Boolean fields act as
 * one-shot signals: most are only ever set to true, so an observer cannot tell a failed request
 * from one still pending.
 */
class MeViewModel : BaseViewModel() {
    /**
     * Set to true only by wxLogin, and only when the response succeeds and carries data. A failed
     * WeChat login shows a toast but leaves this value unchanged.
     */
    val wxLoginState: MutableLiveData<Boolean> = MutableLiveData(null)
    val wxLoginStateView: MutableLiveData<Boolean> get() = wxLoginState
    /**
     * Set to true by cancelSign on a successful response, whether or not data is present. A
     * failure only shows the server message.
     */
    private val cancelSignState: MediatorLiveData<Boolean> = MediatorLiveData(null)
    val cancelSignStateView: MediatorLiveData<Boolean> get() = cancelSignState

    private val cancelAliSignState: MediatorLiveData<Boolean> = MediatorLiveData(null)
    val cancelAliSignStateView: MediatorLiveData<Boolean> get() = cancelAliSignState

    /**
     * Set by getSignInfo, while aliSignInfo is set by getAliSignInfo. The two share SignInfoBean
     * but come from separate endpoints, so one screen can show both kinds of signing side by side.
     */
    private val signInfo: MediatorLiveData<SignInfoBean> = MediatorLiveData(null)
    val signInfoView: MediatorLiveData<SignInfoBean> get() = signInfo

    private val aliSignInfo: MediatorLiveData<SignInfoBean> = MediatorLiveData(null)
    val aliSignInfoView: MediatorLiveData<SignInfoBean> get() = aliSignInfo

    /**
     * Replaced wholesale by getNoticeList. No paging parameters are sent, so the list holds
     * whatever the endpoint returns in one response.
     */
    private val noticeList: MediatorLiveData<ArrayList<NoticeBean>> = MediatorLiveData(null)
    val noticeListView: MediatorLiveData<ArrayList<NoticeBean>> get() = noticeList

    private val msgStatus: MediatorLiveData<MsgStateBean> = MediatorLiveData(null)
    val msgStatusView: MediatorLiveData<MsgStateBean> get() = msgStatus

    /**
     * Written by getUserGignStatus. visitorInfo is written by getVisitor, the only login-style
     * call here that posts the response bean itself rather than a Boolean.
     */
    private val userSignState = MutableLiveData<SignStateBean>(null)
    val userSignStateView: MutableLiveData<SignStateBean> get() = userSignState
    private val visitorInfo = MutableLiveData<UserYqhInfoBean>(null)
    val visitorInfoView: MutableLiveData<UserYqhInfoBean> get() = visitorInfo
    /**
     * Unlike wxLoginState, this is set to false on an unsuccessful response. Observers of the
     * phone login can therefore react to both outcomes.
     */
    val phoneLoginState = MutableLiveData<Boolean>(null)
    val phoneLoginStateView: MutableLiveData<Boolean> get() = phoneLoginState
    val smsCodeSent = MutableLiveData<Boolean>(null)
    val smsCodeSentView: MutableLiveData<Boolean> get() = smsCodeSent
    /**
     * Becomes true after cancelMobile succeeds with data. smsCodeSent follows the same rule for
     * getSmsCode.
     */
    val mobileCancelled: MutableLiveData<Boolean> = MutableLiveData(null)
    val mobileCancelledView: MutableLiveData<Boolean> get() = mobileCancelled
    val sexInfo: MutableLiveData<SexBean> = MutableLiveData(null)
    val sexInfoView: MutableLiveData<SexBean> get() = sexInfo
    /**
     * Replaced by each getMaterialList call instead of appended to. A screen that pages through
     * materials must merge the pages itself. On failure it becomes an empty list rather than
     * staying unchanged.
     */
    val materialItems = MutableLiveData<ArrayList<SucaiBean>>(null)
    val materialItemsView: MutableLiveData<ArrayList<SucaiBean>> get() = materialItems
    private val upMaterialState: MediatorLiveData<Boolean> = MediatorLiveData(null)
    val upMaterialStateView: MediatorLiveData<Boolean> get() = upMaterialState
    val ownAiList: MutableLiveData<List<OwnAiYqhBean>> = MutableLiveData(null)
    val ownAiListView: MutableLiveData<List<OwnAiYqhBean>> get() = ownAiList
    /**
     * creditDetailList below is filled by creditDetail, which always asks for page 1 with size
     * 100. A paging screen cannot reach later entries through it.
     */
    val myCreditInfo: MutableLiveData<MyCreditBean> = MutableLiveData(null)
    val myCreditInfoView: MutableLiveData<MyCreditBean> get() = myCreditInfo
    /**
     * The two config lists differ only in the "type" sent, "weixin" for creditConfigList and
     * "alipay" for aliCreditConfigList. They are fetched through two different service methods.
     */
    val creditDetailList = MutableLiveData<ArrayList<CreditDetailBean>>(null)
    val creditDetailListView: MutableLiveData<ArrayList<CreditDetailBean>> get() = creditDetailList
    val creditConfigList: MutableLiveData<ArrayList<CreditYqhConfBean>> = MutableLiveData(null)
    val creditConfigListView: MutableLiveData<ArrayList<CreditYqhConfBean>> get() = creditConfigList
    val aliCreditConfigList: MutableLiveData<ArrayList<CreditYqhConfBean>> = MutableLiveData(null)
    val aliCreditConfigListView: MutableLiveData<ArrayList<CreditYqhConfBean>> get() = aliCreditConfigList
    /**
     * Set to true when eventReport gets any non-null data back, without checking isSuccess.
     */
    private val eventReportState: MutableLiveData<Boolean> = MutableLiveData(null)
    val eventReportStateView: MutableLiveData<Boolean> get() = eventReportState
    private val delAccountState: MutableLiveData<Boolean> = MutableLiveData(null)
    val delAccountStateView: MutableLiveData<Boolean> get() = delAccountState
    val removeMaterialState: MutableLiveData<Boolean> = MutableLiveData(null)
    val removeMaterialStateView: MutableLiveData<Boolean> get() = removeMaterialState
    private val aiCloneList: MutableLiveData<AiCloneList> = MutableLiveData(null)
    val aiCloneListView: MutableLiveData<AiCloneList> get() = aiCloneList
    /**
     * Holds the latest result for one task_id. Polling several tasks through getTaskResult
     * overwrites it each time.
     */
    private val taskResult: MutableLiveData<XieZhenMakeResult> = MutableLiveData(null)
    val taskResultView: MutableLiveData<XieZhenMakeResult> get() = taskResult
    private val orderInfo: MutableLiveData<OrderInfoBean> = MutableLiveData(null)
    val orderInfoView: MutableLiveData<OrderInfoBean> get() = orderInfo
    private val payRefundState: MutableLiveData<Boolean> = MutableLiveData(null)
    val payRefundStateView: MutableLiveData<Boolean> get() = payRefundState
    /**
     * Posted as true or false by JgLogin, matching the phone login's behaviour.
     */
    private val jgLoginState = MutableLiveData<Boolean>(null)
    val jgLoginStateView: MutableLiveData<Boolean> get() = jgLoginState
    /**
     * Holds the CheckYqhVersion bean from getCheckVersion. Deciding whether an update is needed is
     * left to the observer.
     */
    private val checkVersion: MutableLiveData<CheckYqhVersion> = MutableLiveData(null)
    val checkVersionView: MutableLiveData<CheckYqhVersion> get() = checkVersion

    /**
     * Deletes the given material ids for the stored user. Observers only hear about success: true
     * is posted when the response succeeds and data is non-null, and nothing is posted otherwise.
     */
    fun removeMaterial(ids: ArrayList<String>) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.removeMaterial(baseHeaderMap(), basePostBody().apply {
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    // The whole ArrayList goes into the body as one value, so an empty list still
                    // sends a request with no ids.
                    put("ids", ids)
                }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess() && it.data != null) {
                    removeMaterialState.value = true
                }
            },
            onFailure = { })
    }

    /**
     * Uploads a local video as a multipart form with the file and the user id. The result goes to
     * upMaterialState, and the server message is toasted in every successful-response case.
     */
    fun upMaterial(file: File) {
        // Declares the bytes as video/mp4 whatever the file's real content is. The file is read
        // when the body is written, so it must still exist when the request runs.
        val fileBody = RequestBody.create("video/mp4".toMediaTypeOrNull(), file)
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("image", file.name.removeSuffix(".mp4") + ".mp4", fileBody)
            .addFormDataPart("user_id", UserMKHelper.getString("APP_USER_ID"))
            .build()

        safeLaunch(viewModelScope,
            request = {
                // 直接传递MultipartBody，不需要再用RequestBody包装
                retrofitManager.service.upMaterial(baseHeaderMap(), requestBody)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // A successful response without data posts nothing, so the observer gets
                    // neither true nor false.
                    if (it.data != null) {
                        upMaterialState.value = true
                    }
                } else {
                    // Posted only when the server answers with a non-success code. The empty
                    // onFailure leaves the state untouched.
                    upMaterialState.value = false
                }
                Toaster.show(it.message)
            },
            onFailure = { })
    }

    /**
     * Logs in with a phone number and SMS code. The body adds device identifiers, package name and
     * channel. On success the stored login flags are updated before the LiveData is posted, so
     * observers that read UserMKHelper see the new state.
     */
    fun userPhoneLogin(phone_num: String,sms_code:String) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.userPhoneLogin(baseHeaderMap(), basePostBody().apply {
                    put("androdid", DeviceUtils.getAndroidId())
                    put("phone_num", phone_num)
                    put("sms_code", sms_code)
                    // toString() on the OAID result sends the text "null" if the value is null,
                    // instead of leaving the field out.
                    put("oaid", UmengClient.getDeviceOaid().toString())
                    put("packageName", YqhApplication.sInstance.packageName)
                    put("channel", AppChannelUtils.loadChannel())
                    put("sign", "")
                }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // APP_IS_WX_LOGIN is also set by the phone login. Code that checks it treats
                    // any login as logged in, while APP_IS_PHONE_LOGIN tells the phone route
                    // apart.
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_PHONE_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    if (it.data != null) {
                        phoneLoginState.value = true
                    }
                }else{
                    // The server message is toasted only on failure. A successful phone login
                    // stays silent here.
                    phoneLoginState.value = false
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Exchanges a WeChat authorization code for a login and also sends the current APP_USER_ID.
     * The server can then tie the WeChat account to the existing user.
     */
    fun wxLogin(wxCode:String) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.wxLogin(baseHeaderMap(), basePostBody().apply {
                    put("androdid", DeviceUtils.getAndroidId())
                    put("wx_code", wxCode)
                    put("oaid", UmengClient.getDeviceOaid().toString())
                    put("packageName", YqhApplication.sInstance.packageName)
                    put("channel", AppChannelUtils.loadChannel())
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    put("sign", "")
                }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // Unlike the phone and JgLogin paths, APP_IS_PHONE_LOGIN is left as it was.
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    if (it.data != null) {
                        wxLoginState.value = true
                    }
                }else{
                    // No false is posted to wxLoginState here, so the only sign of failure is the
                    // toast.
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Sends jg_code together with the stored user id and device fields. On success it shows a
     * fixed "登录成功" toast and sets the same three flags as the phone login.
     */
    fun JgLogin(jg_code:String) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.jgLogin(baseHeaderMap(), basePostBody().apply {
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    put("androdid", DeviceUtils.getAndroidId())
                    put("jg_code", jg_code)
                    put("channel", AppChannelUtils.loadChannel())
                    put("packageName", YqhApplication.sInstance.packageName)
                    put("oaid", UmengClient.getDeviceOaid().toString())
                    put("sign", "")
                }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // The toast is shown even when data is null, while jgLoginState is posted only
                    // when data is present.
                    Toaster.show("登录成功")
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_PHONE_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    if (it.data != null) {
                        jgLoginState.value = true
                    }
                }else{
                    // Posting false lets the login screen stop waiting. The server message
                    // explains why the login failed.
                    jgLoginState.value = false
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Requests an SMS code for the given number. It is the only call here besides the login flows
     * that needs no stored user id, so it works before login.
     */
    fun getSmsCode(phone_num:String) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getSmsCode(baseHeaderMap(), basePostBody().apply {
                    put("phone_num", phone_num)
                    put("sign", "")
                }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()) {
                    if (it.data != null) {
                        smsCodeSent.value = true
                    }
                }else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Fetches the result of one task by task_id for the current user. A null data field, for
     * example while the task is still running, leaves the previous taskResult in place.
     */
    fun getTaskResult(task_id:String) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getXieZhenTaskResult(baseHeaderMap(), basePostBody().apply {
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    put("task_id", task_id)
                }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    taskResult.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Reports one analytics event for the current user, identified also by the Android id.
     */
    fun eventReport(event:EventUploadYqhBean) {
        // Writes the time into the caller's object before sending, so the EventUploadYqhBean
        // passed in is changed.
        event.event_time=HelperUtils.getCurrentTime()
        // The endpoint takes a list under "events". A single event is wrapped in a one-element
        // list.
        val events= ArrayList<EventUploadYqhBean>()
        events.add(event)
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.reportEvent(baseHeaderMap(), basePostBody().apply {
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    put("events", events)
                    put("identity", DeviceUtils.getAndroidId())
                }.toRequestBody())
            },
            onSuccess = {
                if (it.data != null) {
                    eventReportState.value = true
                }
            },
            onFailure = { })
    }

    /**
     * Loads the Alipay credit packages. The user id goes under "mid", as in the other credit
     * endpoints, instead of "user_id".
     */
    fun getAliCreditConfig(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getCreditConfigList(baseHeaderMap(),
                    basePostBody().apply {
                        put("mid", UserMKHelper.getString("APP_USER_ID"))
                        put("type", "alipay")
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    aliCreditConfigList.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Fetches the Alipay signing details for the current user into aliSignInfo.
     */
    fun getAliSignInfo(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getAlipaySignInfo(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    aliSignInfo.value=it
                }
            },
            onFailure = { })
    }

    /**
     * Loads the user's credit summary into myCreditInfo, keyed by "mid".
     */
    fun myCredit(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getMyCredit(baseHeaderMap(),
                    basePostBody().apply {
                        put("mid", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    myCreditInfo.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Loads the current user's order details into orderInfo. No order id is sent.
     */
    fun orderDetail(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getOrderDetail(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    orderInfo.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Requests a refund for the current user. True is posted on a success code even without data,
     * and failures only toast the server message.
     */
    fun payRefund(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.refundPay(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()){
                    payRefundState.value = true
                }else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Asks the server for version information and sends the package name and version name twice,
     * once in headers and once in the body.
     */
    fun getCheckVersion(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.checkVersion(baseHeaderMap().apply {
                    // These entries are added on top of whatever baseHeaderMap returns, so an
                    // existing key with the same name is overwritten for this call.
                    put("Content-Type","application/json")
                    put("channel",AppChannelUtils.loadChannel())
                    put("packageName",YqhApplication.sInstance.packageName)
                    put("Version",getVersionName())
                },
                basePostBody().apply {
                    put("packageName",YqhApplication.sInstance.packageName)
                    put("Version",getVersionName())
                }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    checkVersion.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Loads the WeChat credit packages through getCreditConfig, while the Alipay list uses
     * getCreditConfigList.
     */
    fun getCreditConfig(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getCreditConfig(baseHeaderMap(),
                    basePostBody().apply {
                        put("mid", UserMKHelper.getString("APP_USER_ID"))
                        put("type", "weixin")
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    creditConfigList.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Sends the new sex value as an Int. On success the returned SexBean is posted, so the screen
     * shows what the server stored rather than the value sent. Failures toast the message.
     */
    fun updateUserInfo(sex:Int){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.updateUserInfo(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("sex", sex)
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()){
                    it.data?.let {
                        sexInfo.value = it
                    }
                } else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Loads one page of the user's materials with the given page and size.
     */
    fun getMaterialList(page:Int,size:Int){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getSucaiList(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("page", page)
                        put("size", size)
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    // Each success replaces the list with just this page. A null data field keeps
                    // the previous page shown.
                    materialItems.value = it
                }
            },
            onFailure = { error ->
                materialItems.value = ArrayList()
                val errorMsg = error.message
            })
    }

    /**
     * Fetches message status for the current user into msgStatus.
     */
    fun getMsgStatus(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getMsgStatus(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    msgStatus.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Fetches the notice list for the current user into noticeList.
     */
    fun getNoticeList(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getNoticeList(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    noticeList.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Loads the user's own AI items filtered by task_type, with the page size fixed at 20. It is
     * the only request here that passes no header map to the service.
     */
    fun getOwnAiInfo(page:Int,task_type:Int) {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getOwnAiInfo(basePostBody().apply {
                    put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    put("page", page)
                    put("page_size", 20)
                    put("task_type", task_type)
                }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    ownAiList.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Fetches the signing details into signInfo. cancelSign later needs a sign_id, which the
     * screen takes from these details.
     */
    fun getSignInfo(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getSignInfo(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    signInfo.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Fetches the user's signing status into userSignState.
     */
    fun getUserGignStatus(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getUserSignStatus(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    userSignState.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Performs a visitor login from device identifiers and the stored "bddid" value. No user id is
     * sent, so it can run before any account exists, and the returned user bean is posted.
     */
    fun getVisitor() {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.visitorLogin(baseHeaderMap(), basePostBody().apply {
                    put("androdid", DeviceUtils.getAndroidId())
                    put("oaid", UmengClient.getDeviceOaid().toString())
                    put("packageName", YqhApplication.sInstance.packageName)
                    put("channel", AppChannelUtils.loadChannel())
                    put("bddid", UserMKHelper.getString("bddid"))
                    put("sign", "")
                }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    visitorInfo.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Cancels the phone binding for the current user. True is posted only when the response
     * succeeds with data, and failures are toasted.
     */
    fun cancelMobile(){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.cancelMobile(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()){
                    if (it.data!=null){
                        mobileCancelled.value=true
                    }
                }else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Cancels the sign with the given sign_id through the cancelBaofuSign service call.
     * cancelAliSign does the same for Alipay.
     */
    fun cancelSign(sign_id:Int){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.cancelBaofuSign(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("sign_id", sign_id)
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()){
                    cancelSignState.value = true
                }else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Cancels an Alipay sign by id. It updates cancelAliSignState, separate from cancelSignState,
     * so each screen reacts only to its own cancellation.
     */
    fun cancelAliSign(sign_id:Int){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.cancelAlipaySign(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("sign_id", sign_id)
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.isSuccess()){
                    cancelAliSignState.value = true
                }else{
                    Toaster.show(it.message)
                }
            },
            onFailure = { })
    }

    /**
     * Loads credit detail entries of the given type. Because page and size are fixed at 1 and 100,
     * a user with more than 100 entries sees only the first page the server returns.
     */
    fun creditDetail(type:Int){
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getCreditDetail(baseHeaderMap(),
                    basePostBody().apply {
                        put("mid", UserMKHelper.getString("APP_USER_ID"))
                        put("type", type)
                        put("page", 1)
                        put("size", 100)
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    creditDetailList.value = it
                }
            },
            onFailure = { })
    }

    /**
     * Deletes the current user's account. True is posted when any data comes back, without
     * checking isSuccess, and stored login flags are not touched here.
     */
    fun delAccount() {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.delAccount(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                    }.toRequestBody())
            },
            onSuccess = {
                if (it.data != null) {
                    delAccountState.value = true
                }
            },
            onFailure = { })
    }

    /**
     * Loads the AI clone list for the current user with fixed page 1 and size 100 into
     * aiCloneList.
     */
    fun getAiCloneList() {
        safeLaunch(viewModelScope,
            request = {
                retrofitManager.service.getAiCloneList(baseHeaderMap(),
                    basePostBody().apply {
                        put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        put("page", 1)
                        put("size", 100)
                    }.toRequestBody())
            },
            onSuccess = {
                it.data?.let {
                    aiCloneList.value = it
                }
            },
            onFailure = { })
    }
}
