/*
 * Sends payment, login, identity, sign-in and reporting requests to a backend and publishes each
 * reply into a LiveData or StateFlow holder that screens observe. Every call runs through
 * viewModelScope.safeLaunch with three lambdas: one makes the request, one handles the reply, and
 * one is left empty. Most bodies start from basePostBody, add the user id stored under
 * "APP_USER_ID" in UserMKHelper plus call-specific fields, and go out through toRequestBody. A few
 * calls send a plain map instead. The Suning calls chain by type: suningCreateOrder yields a
 * SuningOrderBean, queryBankProtocol yields the SuningProtocolBean list, and suningPay takes an
 * order number, msg_id and that list. Each holder starts at null and keeps its last value, so a
 * new observer sees the previous result until the next reply arrives.
 */
package com.torvevia.quyhe.model

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.torlavik.common.utlis.UserMKHelper
import com.hjq.toast.Toaster
import com.torvevia.quyhe.R
import com.torvevia.quyhe.YqhApplication
import com.torvevia.quyhe.base.BaseViewModel
import com.torvevia.quyhe.base.baseHeaderMap
import com.torvevia.quyhe.base.basePostBody
import com.torvevia.quyhe.base.toRequestBody
import com.torvevia.quyhe.bean.AliYqhPayBean
import com.torvevia.quyhe.bean.BankBean
import com.torvevia.quyhe.bean.BindVipBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.PayState
import com.torvevia.quyhe.bean.PayYqhConf
import com.torvevia.quyhe.bean.PayYqhConfBean
import com.torvevia.quyhe.bean.SendIdCardBean
import com.torvevia.quyhe.bean.SignInfoBean
import com.torvevia.quyhe.bean.SignStateBean
import com.torvevia.quyhe.bean.SuningOrderBean
import com.torvevia.quyhe.bean.SuningProtocolBean
import com.torvevia.quyhe.bean.UserYqhInfoBean
import com.torvevia.quyhe.bean.WxPayBean
import com.torvevia.quyhe.bean.WxPayState
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.umeng.UmengClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VipViewModel : BaseViewModel() {

    /**
     * Filled by bindUserIdentity. A successful bean is marked isOk = true. A failure becomes a new
     * BindVipBean with isOk = false and the server message.
     */
    private val _bindLive = MutableLiveData<BindVipBean?>(null)
    /**
     * This is the same object as the private holder, exposed with a mutable type, so outside code
     * can also set values on it.
     */
    val bindLive: MutableLiveData<BindVipBean?> = _bindLive

    /**
     * Filled by wxPay. StateFlow drops a value equal to its current one, so an identical order
     * bean may not notify collectors a second time.
     */
    private val _wxPayFlow = MutableStateFlow<WxPayBean?>(null)
    val wxPayFlow: StateFlow<WxPayBean?> = _wxPayFlow.asStateFlow()

    private val _sendIdCardLive = MutableLiveData<SendIdCardBean?>(null)
    val sendIdCardLive: MutableLiveData<SendIdCardBean?> = _sendIdCardLive

    /**
     * No sources are ever added to this MediatorLiveData, so it behaves like a plain
     * MutableLiveData. getSignInfoLive exposes it.
     */
    private val _signInfoLive = MediatorLiveData<SignInfoBean?>(null)
    /**
     * On success the reply's PayState gets isOk = true. On failure a fixed PayState(isOk = false,
     * code = 0) is posted, so the server status is not kept here.
     */
    private val _queryOrderLive = MediatorLiveData<PayState?>(null)
    val queryOrderLive: MediatorLiveData<PayState?> = _queryOrderLive

    /**
     * Filled only by queryWxpaySuccess, and only when the reply carries data.
     */
    private val _wxPayStateFlow = MutableStateFlow<WxPayState?>(null)
    val wxPayStateFlow: StateFlow<WxPayState?> = _wxPayStateFlow.asStateFlow()

    /**
     * Only ever set to true, after a reply with non-null data. No path posts false.
     */
    private val _attributionLive = MutableLiveData<Boolean?>(null)
    val attributionLive: MutableLiveData<Boolean?> = _attributionLive

    private val _payConfigLive = MutableLiveData<PayYqhConf?>(null)
    val payConfigLive: MutableLiveData<PayYqhConf?> = _payConfigLive

    /**
     * Filled by suningPay. Unlike queryOrderLive, a failure here keeps the server status as the
     * PayState code.
     */
    private val _suningPayStateLive = MediatorLiveData<PayState?>(null)
    val suningPayStateLive: MediatorLiveData<PayState?> = _suningPayStateLive

    private val _suningOrderLive = MutableLiveData<SuningOrderBean?>(null)
    val suningOrderLive: MutableLiveData<SuningOrderBean?> = _suningOrderLive

    /**
     * Holds the protocol list from queryBankProtocol, which is the shape suningPay expects for its
     * protocol_list argument.
     */
    private val _protocolListLive = MediatorLiveData<ArrayList<SuningProtocolBean>?>(null)
    val protocolListLive: MediatorLiveData<ArrayList<SuningProtocolBean>?> = _protocolListLive

    /**
     * Filled by aliPay with the order bean, and only when the reply succeeds with non-null data.
     */
    private val _aliOrderFlow = MutableStateFlow<AliYqhPayBean?>(null)
    val aliOrderFlow: StateFlow<AliYqhPayBean?> = _aliOrderFlow.asStateFlow()

    /**
     * Takes money, code and payway from the config bean. The channel comes from AppChannelUtils. A
     * successful reply without data publishes nothing, and a failed one only shows the server
     * message as a toast.
     */
    fun aliPay(bean: PayYqhConfBean) {
        viewModelScope.safeLaunch({
            retrofitManager.service.createAliPayOrder(
                baseHeaderMap(), basePostBody().apply {
                    this["money"] = bean.money
                    this["pricetype"] = 1
                    this["code"] = bean.code
                    this["payway"] = bean.payway
                    this["channel"] = AppChannelUtils.loadChannel()
                    // The user id is read when the request block runs, not when aliPay is called.
                    // Several other methods read it first, before launching.
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                it.data?.run {
                    _aliOrderFlow.value = this
                }
            } else {
                Toaster.show(it.message)
            }
        }, {}
        )
    }

    /**
     * Sends the two timing strings as a map keyed "uid" rather than a post body. The handler does
     * not check isSuccess: any reply with non-null data sets attributionLive to true.
     */
    fun attributionReport(
        guide_page_load_time: String,
        in_home_time: String
    ) {
        val user_id = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch({
            retrofitManager.service.reportAttribution(
                baseHeaderMap(), mapOf(
                    "uid" to user_id,
                    "guide_page_load_time" to guide_page_load_time,
                    "in_home_time" to in_home_time
                )
            )
        }, {
            it.data?.let {
                _attributionLive.value = true
            }
        }, {}
        )
    }

    /**
     * Sends the id card number with the stored user id. Both outcomes post to bindLive, so an
     * observer always hears back once the handler runs.
     */
    fun bindUserIdentity(idcard: String) {
        viewModelScope.safeLaunch({
            retrofitManager.service.bindUserIdentity(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["idcard"] = idcard
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                it.data?.let { bean ->
                    bean.isOk = true
                    _bindLive.value = bean
                }
            } else {
                // The message goes in as the second positional argument, beside isOk = false.
                BindVipBean(isOk = false, it.message).let {
                    _bindLive.value = it
                }
            }
        }, {})
    }

    private val _aliCreditOrderLive = MutableLiveData<AliYqhPayBean?>(null)
    val aliCreditOrderLive: MutableLiveData<AliYqhPayBean?> = _aliCreditOrderLive

    /**
     * Builds the same fields as wxPay but calls the credit Alipay endpoint. Whenever data is
     * non-null it is published without checking isSuccess, and a failure produces neither a toast
     * nor a placeholder.
     */
    fun createAliCreditOrder(money: String, code: String) {
        val user_id = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch({
            retrofitManager.service.createCreditAliOrder(
                baseHeaderMap(),
                basePostBody().apply {
                    this["money"] = money
                    this["pricetype"] = 1
                    this["code"] = code
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["user_id"] = user_id
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _aliCreditOrderLive.value = it
            }
        }, {}
        )
    }

    private val _wxOrderLive = MutableLiveData<WxPayBean?>(null)
    val wxOrderLive: MutableLiveData<WxPayBean?> = _wxOrderLive

    /**
     * Posts the credit WeChat order to wxOrderLive, which is separate from wxPayFlow, so observers
     * of one never see orders from the other.
     */
    fun createCreditOrder(money: String, code: String) {
        val user_id = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch({
            retrofitManager.service.createCreditWxOrder(
                baseHeaderMap(),
                basePostBody().apply {
                    this["money"] = money
                    this["pricetype"] = 1
                    this["code"] = code
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["user_id"] = user_id
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _wxOrderLive.value = it
            }
        }, {})
    }

    private val _eventReportLive = MutableLiveData<Boolean?>(null)
    val eventReportLive: MutableLiveData<Boolean?> = _eventReportLive
    /**
     * Changes the caller's event in place by stamping event_time with the current time. It then
     * wraps the event in a one-element list sent as "events", with the Android ID as "identity".
     */
    fun eventReport(
        event: EventUploadYqhBean,
    ) {
        event.event_time = HelperUtils.getCurrentTime()
        val list = arrayListOf<EventUploadYqhBean>()
        list.add(event)
        viewModelScope.safeLaunch({
            retrofitManager.service.reportEvent(
                baseHeaderMap(), basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["events"] = list
                    this["identity"] = DeviceUtils.getAndroidId()
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _eventReportLive.value = true
            }
        }, {}
        )
    }


    /**
     * Sends the position as text in a plain map; for example, 3 becomes "3". Any non-null data
     * replaces payConfigLive, whether or not isSuccess is true.
     */
    fun getPayConfig(
        position: Int
    ) {
        val user_id = UserMKHelper.getString("APP_USER_ID")

        // The map is built at call time, so it holds the user id as it was when getPayConfig was
        // called.
        val map = mapOf(
            "user_id" to user_id,
            "position" to "$position"
        )
        viewModelScope.safeLaunch({
            retrofitManager.service.getPayConfig(
                baseHeaderMap(), map
            )
        }, { response ->
            response.data?.let {
                _payConfigLive.value = it
            }
        }, {}
        )
    }

    private val _jgLoginLive = MutableLiveData<Boolean?>(null)
    val jgLoginLive: MutableLiveData<Boolean?> = _jgLoginLive
    /**
     * On success it writes three login flags first, then sets jgLoginLive to true only if data is
     * non-null. The flags change even when data is null. On failure it posts false and shows the
     * message.
     */
    fun jgLogin(
        jg_code: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.jgLogin(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["androdid"] = DeviceUtils.getAndroidId()
                    this["jg_code"] = jg_code
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["packageName"] = YqhApplication.sInstance.packageName
                    this["oaid"] = UmengClient.getDeviceOaid().toString()
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                UserMKHelper.put("APP_IS_WX_LOGIN", true)
                UserMKHelper.put("APP_IS_PHONE_LOGIN", true)
                UserMKHelper.put("APP_IS_LOGOUT", false)
                it.data?.let {
                    _jgLoginLive.value = true
                }
            } else {
                _jgLoginLive.value = false
                Toaster.show(it.message)
            }
        }, {})
    }
    /**
     * This is a function, so it reads _aliQueryFlow only when called, after construction, which is
     * why it can sit above that property. Each call returns a new read-only view of the same flow.
     */
    fun getAliQueryFlow() = _aliQueryFlow.asStateFlow()
    private val _aliQueryFlow = MutableStateFlow<AliYqhPayBean?>(null)
    /**
     * The money argument is sent under the key "order_num". Non-null data is published to the flow
     * that getAliQueryFlow returns, without checking isSuccess.
     */
    fun queryAlipaySuccess(
        money: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.notifyAliPaySuccess(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["order_num"] = money
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _aliQueryFlow.value = it
            }
        }, {}
        )
    }

    /**
     * Asks for the bank protocols tied to msg_id. The returned list replaces protocolListLive
     * whenever it is non-null.
     */
    fun queryBankProtocol(
        msg_id: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.queryBankProtocol(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["msg_id"] = msg_id
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _protocolListLive.value = it
            }
        }, {}
        )
    }

    /**
     * Sends uid and order_num as a plain map. Either outcome posts to queryOrderLive, so callers
     * that poll can rely on one value per handled reply.
     */
    fun queryOrder(
        order_num: String
    ) {
        val user_id = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch({
            retrofitManager.service.querySuningOrder(
                baseHeaderMap(), mapOf(
                    "uid" to user_id,
                    "order_num" to order_num
                )
            )
        }, {
            if (it.isSuccess()) {
                it.data?.let {
                    it.isOk = true
                    _queryOrderLive.value = it
                }
            } else {
                _queryOrderLive.value = PayState(isOk = false, code = 0)
            }
        }, {}
        )
    }

    /**
     * Publishes the reply's WxPayState to wxPayStateFlow when data is present. Failures leave the
     * previous value in place.
     */
    fun queryWxpaySuccess(
        order_num: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.notifyWxPaySuccess(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["order_num"] = order_num
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _wxPayStateFlow.value = it
            }
        }, {}
        )
    }

    private val _saveLogLive  = MutableLiveData<Boolean?>(null)
    val saveLogLive  : MutableLiveData<Boolean?> = _saveLogLive
    /**
     * pay_action is always "hyb". The caller supplies only log_type and func. saveLogLive is set
     * to true when the reply has data.
     */
    fun saveLog(
        log_type: String,
        func: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.saveLog(
                baseHeaderMap(), basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["log_type"] = log_type
                    this["pay_action"] = "hyb"
                    this["func"] = func
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _saveLogLive.value = true
            }
        }, {}
        )
    }

    /**
     * Sends the card holder's details with the channel and payType, which goes out under
     * "paytype". Both outcomes post to sendIdCardLive.
     */
    fun sendIdCardInfo(
        username: String,
        idcard: String,
        card_code: String,
        card_type: String,
        product_id: String,
        payType: Int
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.sendIdCard(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["username"] = username
                    this["idcard"] = idcard
                    this["card_code"] = card_code
                    this["card_type"] = card_type
                    this["product_id"] = product_id
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["paytype"] = payType
                }.toRequestBody(),
            )
        }, {
            if (it.isSuccess()) {
                it.data?.let {
                    it.isOk = true
                    _sendIdCardLive.value = it
                }
            } else {
                // The failure placeholder carries an empty form_str together with the server status
                // and message. Observers must check isOk before using form_str.
                _sendIdCardLive.value = SendIdCardBean(form_str = "", isOk = false, status = it.status, message = it.message)
            }
        }, {}
        )
    }

    /**
     * Builds a non-cancelable dialog, so only the close and confirm views dismiss it.
     * setContentView runs after show() because AlertDialog installs its own layout when it is
     * first shown, and that layout would otherwise replace this one.
     */
    fun showDialog(mContext: Context, msg: String) {
        val dialog = AlertDialog.Builder(mContext, R.style.DialogNoBackground).create()
        val mWindow = dialog?.window
        dialog?.show()
        mWindow!!.setContentView(R.layout.dialog_pay_yebz)
        dialog.setCancelable(false)
        (dialog.findViewById<View>(R.id.tvContent) as TextView).text = msg
        mWindow.findViewById<View>(R.id.ivClose).setOnClickListener {
            dialog.dismiss()
        }
        mWindow.findViewById<View>(R.id.ivConfirm).setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Creates a Suning order from msg_id and product_id. On success the order bean goes to
     * suningOrderLive. On failure only a toast appears, so observers get no signal.
     */
    fun suningCreateOrder(
        msg_id: String,
        product_id: String
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.createSuningOrder(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["product_id"] = product_id
                    this["msg_id"] = msg_id
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                it.data?.let {
                    _suningOrderLive.value = it
                }
            } else {
                Toaster.show(it.message)
            }
        }, {}
        )
    }

    /**
     * The Context is captured by the reply handler and used only for the failure dialog. Every
     * failure posts PayState(isOk = false, code = status), and status 10010 also opens showDialog
     * with the server message.
     */
    fun suningPay(
        order_num: String,
        msg_id: String,
        protocol_list: ArrayList<SuningProtocolBean>,
        mContext: Context
    ) {
        viewModelScope.safeLaunch({
            retrofitManager.service.paySuning(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["order_num"] = order_num
                    this["msg_id"] = msg_id
                    this["protocol_list"] = protocol_list
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                it.data?.let {
                    it.isOk = true
                    _suningPayStateLive.value = it
                }
            } else {
                _suningPayStateLive.value = PayState(isOk = false, code = it.status)
                if (it.status == 10010) {
                    showDialog(mContext, it.message)
                }
            }
        }, {}
        )
    }

    /**
     * This public holder and wxLoginLive are the same object under two names.
     */
    val wxLoginState = MutableLiveData<Boolean?>(null)
    val wxLoginLive: MutableLiveData<Boolean?> = wxLoginState
    /**
     * On success it sets APP_IS_WX_LOGIN and clears APP_IS_LOGOUT. Unlike jgLogin, it leaves
     * APP_IS_PHONE_LOGIN untouched and posts no false on failure, only a toast.
     */
    fun wxLogin(wxCode: String) {
        viewModelScope.safeLaunch({
            retrofitManager.service.wxLogin(
                headers = baseHeaderMap(),
                basePostBody().apply {
                    this["androdid"] = DeviceUtils.getAndroidId()
                    this["wx_code"] = wxCode
                    this["oaid"] = UmengClient.getDeviceOaid().toString()
                    this["packageName"] = YqhApplication.sInstance.packageName
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            if (it.isSuccess()) {
                UserMKHelper.put("APP_IS_WX_LOGIN", true)
                UserMKHelper.put("APP_IS_LOGOUT", false)
                it.data?.let {
                    wxLoginState.value = true
                }
            } else {
                Toaster.show(it.message)
            }
        }, {}
        )
    }

    /**
     * Reads the user id before launching, then publishes any non-null order bean to wxPayFlow. The
     * handler does not check isSuccess.
     */
    fun wxPay(money: String, code: String) {
        val user_id = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch({
            retrofitManager.service.createWxOrder(
                baseHeaderMap(), basePostBody().apply {
                    this["money"] = money
                    this["pricetype"] = 1
                    this["code"] = code
                    this["channel"] = AppChannelUtils.loadChannel()
                    this["user_id"] = user_id
                    this["sign"] = ""
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _wxPayFlow.value = it
            }
        }, {}
        )
    }

    private val _bankListLive = MutableLiveData<ArrayList<BankBean>?>(null)
    val bankListLive: MutableLiveData<ArrayList<BankBean>?> = _bankListLive

    /**
     * Calls getBankList with no headers and no body. The list replaces bankListLive whenever it is
     * non-null.
     */
    fun getCardList() {
        viewModelScope.safeLaunch({
            retrofitManager.service.getBankList()
        }, {
            it.data?.let {
                _bankListLive.value = it
            }
        }, {}
        )
    }

    /**
     * Returns the MediatorLiveData itself, so callers can write to it as well.
     */
    fun getSignInfoLive() = _signInfoLive
    /**
     * Sends only the user id. The reply's SignInfoBean replaces the value in _signInfoLive
     * whenever data is non-null.
     */
    fun getSignInfo() {
        viewModelScope.safeLaunch({
            retrofitManager.service.getSignInfo(
                baseHeaderMap(), basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                _signInfoLive.value = it
            }
        }, {}
        )
    }

    /**
     * As with getAliQueryFlow, this function reads signStateLive only when called, so its place
     * above the property does not matter.
     */
    fun getSignStateLive() : MutableLiveData<SignStateBean?> = signStateLive
    private val signStateLive = MutableLiveData<SignStateBean?>(null)
    /**
     * Posts the sign state to signStateLive whenever data is non-null, and ignores failures.
     */
    fun getUserSignStatus() {
        viewModelScope.safeLaunch({
            retrofitManager.service.getUserSignStatus(
                baseHeaderMap(), basePostBody().apply {
                    this["user_id"] = UserMKHelper.getString("APP_USER_ID")
                }.toRequestBody()
            )
        }, {
            it.data?.let {
                signStateLive.value = it
            }
        }, {}
        )
    }

    private val userInfoLive = MutableLiveData<UserYqhInfoBean?>(null)
    fun getUserInfoLive(): MutableLiveData<UserYqhInfoBean?> {
        return userInfoLive
    }

    /**
     * Sends device identifiers, the channel and the stored "bddid" value, but no user id. The
     * returned UserYqhInfoBean goes to userInfoLive whenever data is non-null.
     */
    fun getVisitor() {
        viewModelScope.safeLaunch({
            retrofitManager.service.visitorLogin(headers = baseHeaderMap(), basePostBody().apply {
                this["androdid"] = DeviceUtils.getAndroidId()
                this["oaid"] = UmengClient.getDeviceOaid().toString()
                this["packageName"] = YqhApplication.sInstance.packageName
                this["channel"] = AppChannelUtils.loadChannel()
                this["bddid"] = UserMKHelper.getString("bddid")
                this["sign"] = ""
            }.toRequestBody())
        }, {
            it.data?.let {
                userInfoLive.value = it
            }
        }, {}
        )
    }
}
