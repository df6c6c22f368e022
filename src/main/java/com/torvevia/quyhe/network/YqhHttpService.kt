/*
 * Declares the Retrofit contract for the app's backend: each suspend method binds one HTTP call to
 * a path, and Retrofit builds the implementation at runtime from the annotations. Most calls take
 * a header map built by the caller, plus either a prepared RequestBody, a query map or multipart
 * form parts. Every reply is parsed into a YqhBaseResponse wrapper around a bean type. Relative
 * paths resolve against the base URL of whichever Retrofit instance creates the service, while the
 * two methods with absolute URLs ignore that base. Several image and video endpoints send a
 * task_id part, and getFaceMovieStatus takes one back to report a job's state.
 */
package com.torvevia.quyhe.network

import com.torvevia.quyhe.bean.AiCloneList
import com.torvevia.quyhe.bean.AliYqhPayBean
import com.torvevia.quyhe.bean.BankBean
import com.torvevia.quyhe.bean.BindVipBean
import com.torvevia.quyhe.bean.CardImgBean
import com.torvevia.quyhe.bean.CheckYqhVersion
import com.torvevia.quyhe.bean.ClearResult
import com.torvevia.quyhe.bean.ComplaintBean
import com.torvevia.quyhe.bean.ConverPhoto
import com.torvevia.quyhe.bean.CreateVideoBean
import com.torvevia.quyhe.bean.CreditBean
import com.torvevia.quyhe.bean.CreditDetailBean
import com.torvevia.quyhe.bean.CreditYqhConfBean
import com.torvevia.quyhe.bean.DanceMakeResultBean
import com.torvevia.quyhe.bean.FaceMovie
import com.torvevia.quyhe.bean.FaceMovieStatus
import com.torvevia.quyhe.bean.FaceswapaiBean
import com.torvevia.quyhe.bean.HairMakeResultBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.bean.HomeConfigBean
import com.torvevia.quyhe.bean.HomeListBean
import com.torvevia.quyhe.bean.HomePopupBean
import com.torvevia.quyhe.bean.HomeXieZhenConfig
import com.torvevia.quyhe.bean.LoginBean
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.bean.MineWorkBean
import com.torvevia.quyhe.bean.MsgStateBean
import com.torvevia.quyhe.bean.MyCreditBean
import com.torvevia.quyhe.bean.NoticeBean
import com.torvevia.quyhe.bean.OldPicFixBean
import com.torvevia.quyhe.bean.OrderInfoBean
import com.torvevia.quyhe.bean.OutfitMaterialBean
import com.torvevia.quyhe.bean.OutfitMaterialResultBean
import com.torvevia.quyhe.bean.OwnAiYqhBean
import com.torvevia.quyhe.bean.PayState
import com.torvevia.quyhe.bean.PayYqhConf
import com.torvevia.quyhe.bean.SendIdCardBean
import com.torvevia.quyhe.bean.SexBean
import com.torvevia.quyhe.bean.SignInfoBean
import com.torvevia.quyhe.bean.SignStateBean
import com.torvevia.quyhe.bean.SucaiBean
import com.torvevia.quyhe.bean.SuningOrderBean
import com.torvevia.quyhe.bean.SuningProtocolBean
import com.torvevia.quyhe.bean.UserYqhInfoBean
import com.torvevia.quyhe.bean.VideoCategoryBean
import com.torvevia.quyhe.bean.VideoResultBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.bean.WxPayBean
import com.torvevia.quyhe.bean.WxPayState
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.bean.XiezhenResultBean
import com.torvevia.quyhe.bean.YqhBaseResponse
import com.belrarex.xfzmsz.bean.SearchConfigBean
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every method is a suspend function, so it must be called from a coroutine. With a non-nullable
 * body type, Retrofit throws HttpException on a non-2xx status and rethrows network or parsing
 * failures, so callers need a try/catch as well as a check of the wrapper. A null key or value in
 * any header map makes Retrofit throw IllegalArgumentException before anything is sent.
 */
interface YqhHttpService {

    //****************user**********************

    /**
     * 手机号登录
     */
    @POST("v1/user/userPhoneLogin")
    suspend fun userPhoneLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    /**
     * Same shape as userPhoneLogin: the interface fixes no fields in the body, so the caller
     * encodes them. The payload is typed Any, so callers must cast or re-parse whatever the
     * wrapper holds.
     */
    @POST("v1/user/JgLogin")
    suspend fun jgLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * 获取短信验证码
     */
    @POST("v1/user/getSmsCode")
    suspend fun getSmsCode(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * Unlike the login calls above, the payload here is typed and parsed into BindVipBean inside
     * the wrapper.
     */
    @POST("v1/user/bindUserIdentity")
    suspend fun bindUserIdentity(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<BindVipBean>


    /**
     * 微信登录
     */
    @POST("v1/user/wxlogin")
    suspend fun wxLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<LoginBean>


    /**
     * 版本检查
     */
    @POST("v1/user/checkversion")
    suspend fun checkVersion(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<CheckYqhVersion>

    /**
     * The reply data is parsed as SexBean, whatever fields the caller put in the body.
     */
    @POST("v1/user/updateUserInfo")
    suspend fun updateUserInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SexBean>

    /**
     * The only user call whose payload is parsed into UserYqhInfoBean.
     */
    @POST("v1/user/visitor")
    suspend fun visitorLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<UserYqhInfoBean>

    /**
     * The payload is untyped Any, so success can only be judged from the wrapper's own fields.
     */
    @POST("v1/user/cancelMobile")
    suspend fun cancelMobile(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * Same untyped reply as cancelMobile, on a separate path.
     */
    @POST("v1/user/delAccount")
    suspend fun delAccount(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * 获取首页配置
     */
    @POST("v2/index/getHomeConfig")
    suspend fun getHomeConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<HomeConfigBean>

    /**
     * 获取搜索配置
     */
    @POST("v2/index/getSearchConfig")
    suspend fun getSearchConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SearchConfigBean>


    /**
     * The data is a list of HomePopupBean; an empty list parses as an empty ArrayList rather than
     * null only if the server sends an empty array.
     */
    @POST("v1/index/getHomePopupConfig")
    suspend fun getHomePopupConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<HomePopupBean>>

    /**
     * Takes no header map, so this request carries only the headers the Retrofit client adds
     * itself; faceSwapAi, convertPhoto, createDance and saveUserData behave the same way.
     */
    @POST("v1/index/getOwnAiInfo")
    suspend fun getOwnAiInfo(
        @Body request: RequestBody,
    ): YqhBaseResponse<List<OwnAiYqhBean>>

    /**
     * Fire-and-report call with an untyped Any payload.
     */
    @POST("v1/index/saveLog")
    suspend fun saveLog(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    @GET("v1/system/attributionReport")
    suspend fun reportAttribution(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>,
    ): YqhBaseResponse<Any>


    /**
     * Posts to the index path under v1/baofu and parses the reply into SendIdCardBean.
     */
    @POST("v1/baofu/index")
    suspend fun sendIdCard(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SendIdCardBean>


    /**
     * 银行卡信息
     */
    @GET("v1/baofu/getBankList")
    suspend fun getBankList(): YqhBaseResponse<ArrayList<BankBean>>


    /**
     * 素材列表
     */
    @POST("v3/material/getList")
    suspend fun getMaterialList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<VideoYqhBean>>

    /**
     * Returns the category tabs as MaterialTabBean, separate from getMaterialList's VideoYqhBean
     * items on the sibling path.
     */
    @POST("v3/material/getCategory")
    suspend fun getMaterialCategory(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<MaterialTabBean>>

    /**
     * 获取玩法列表
     */
    @POST("v3/material/getWanfalist")
    suspend fun getWanfaList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<HomeListBean>>


    /**
     * Untyped Any reply; the material to remove must be identified inside the body the caller
     * builds.
     */
    @POST("v1/material/removeMaterial")
    suspend fun removeMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    /**
     * getAlipaySignInfo and getSignInfo both fill SignInfoBean, but from different paths, so any
     * change to that bean affects both replies.
     */
    @POST("v2/alipay/getSignInfo")
    suspend fun getAlipaySignInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SignInfoBean>


    /**
     * Pairs with getAlipaySignInfo under v2/alipay; cancelBaofuSign below is the v1/baofu
     * counterpart.
     */
    @POST("v2/alipay/cancelSign")
    suspend fun cancelAlipaySign(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    /**
     * Untyped Any reply, like cancelAlipaySign.
     */
    @POST("v1/baofu/cancelSign")
    suspend fun cancelBaofuSign(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    /**
     * 获取签约信息
     */
    @POST("v1/baofu/getSignInfo")
    suspend fun getSignInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SignInfoBean>


    /**
     * 获取证件照素材
     */
    @POST("v2/seedream/getIdPhotoMaterial")
    suspend fun getIdPhotoMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<CardImgBean>

    /**
     * getCreditConfig and getCreditConfigList declare the same verb, path, parameters and return
     * type, so they send identical requests. A change to this endpoint has to be made in both.
     */
    @POST("v1/Credit/getConfig")
    suspend fun getCreditConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<CreditYqhConfBean>>

    /**
     * Identical to getCreditConfig above.
     */
    @POST("v1/Credit/getConfig")
    suspend fun getCreditConfigList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<CreditYqhConfBean>>

    /**
     * getYqxjConfig and getYqxjResult post to the same path but parse the data differently: a list
     * of VideoYqhBean here, a single VideoResultBean there. The one a caller picks must match the
     * JSON shape the server sends back for that body, or parsing fails.
     */
    @POST("v2/volcImage/getYqxjConfig")
    suspend fun getYqxjConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<VideoYqhBean>>

    /**
     * Returns a single HairYqhEditBean; editHairstyle is the multipart call that submits the edit.
     */
    @POST("v2/seedream/getHairstyleConfig")
    suspend fun getHairstyleConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<HairYqhEditBean>


    /**
     * Returns one VideoCategoryBean object, while getVideoListNew returns a list of items.
     */
    @POST("v2/volcImage/getCategory")
    suspend fun getVideoCategory(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<VideoCategoryBean>

    /**
     * The list is parsed into VideoYqhBean, the same item type that getMaterialList and
     * getYqxjConfig use.
     */
    @POST("v2/volcImage/getListNew")
    suspend fun getVideoListNew(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<VideoYqhBean>>


    /**
     * Same path as getYqxjConfig, with the data parsed as one VideoResultBean.
     */
    @POST("v2/volcImage/getYqxjConfig")
    suspend fun getYqxjResult(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<VideoResultBean>

    /**
     * No header map, like getOwnAiInfo; the reply is FaceswapaiBean, which imageHandleBeautify
     * also returns.
     */
    @POST("v2/volcImage/faceswapai")
    suspend fun faceSwapAi(
        @Body body: RequestBody,
    ): YqhBaseResponse<FaceswapaiBean>


    @Multipart
    @POST("v1/volcImage/faceMovieStatus")
    suspend fun getFaceMovieStatus(
        @HeaderMap headers: HashMap<String, String>,
        @Part("task_id") taskId: RequestBody?,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
    ): YqhBaseResponse<FaceMovieStatus>

    @Multipart
    @POST("v2/volcImage/faceMovie")
    suspend fun faceMovie(
        @HeaderMap headers: HashMap<String, String>,
        @Part("video_url") videoUrl: RequestBody,
        @Part imageFiles: List<MultipartBody.Part>,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("task_id") task_id: RequestBody?,
        @Part("type") type: RequestBody?,
    ): YqhBaseResponse<FaceMovie>

    /**
     * Every text field here is nullable and is dropped from the form when null. Only the header
     * map and the image list are required. The declared return type is nullable, so callers must
     * handle a null wrapper at the type level.
     */
    @Multipart
    @POST("v2/seedream/outfitChange")
    suspend fun outfitChange(@HeaderMap headers: HashMap<String, String>,@Part("user_id") user_id: RequestBody?, @Part imageFiles: List<MultipartBody.Part>,
                             @Part("androdid") androdid: RequestBody?,
                             @Part("oaid") oaid: RequestBody?,
                             @Part("material_id")material_id: RequestBody?): YqhBaseResponse<OutfitMaterialResultBean>?

    @Multipart
    @POST("v2/volcImage/aiCloneTask")
    suspend fun createAiClone(@HeaderMap headers: HashMap<String, String>,@Part("user_id") user_id: RequestBody?, @Part imageFiles: List<MultipartBody.Part>,
                              @Part("androdid") androdid: RequestBody?,
                              @Part("oaid") oaid: RequestBody?): YqhBaseResponse<XieZhenMakeBean>?
    @Multipart
    @POST("v2/volcImage/faceSwapAiTask")
    suspend fun faceSwapAiTask(@HeaderMap headers: HashMap<String, String>,@Part("user_id") user_id: RequestBody?, @Part imageFiles: List<MultipartBody.Part>,
                               @Part("androdid") androdid: RequestBody?,
                               @Part("oaid") oaid: RequestBody?,
                               @Part("type") type: RequestBody?,
                               @Part("material_id") material_id: RequestBody?,
                               @Part("link_index") link_index: RequestBody?): YqhBaseResponse<XieZhenMakeBean>?

    @POST("v2/volcImage/getAiCloneList")
    suspend fun getAiCloneList(@HeaderMap headers: HashMap<String, String>,@Body body: RequestBody): YqhBaseResponse<AiCloneList>?

    @POST("v2/volcImage/deleteAiClone")
    suspend fun deleteAiClone(@HeaderMap headers: HashMap<String, String>,@Body body: RequestBody): YqhBaseResponse<Any>?

    @POST("v2/seedream/getOutfitMaterial")
    suspend fun getOutfitMaterial(@HeaderMap headers: HashMap<String, String>,@Body body: RequestBody): YqhBaseResponse<OutfitMaterialBean>?

    @Multipart
    @POST("v2/volcImage/faceMovieTask")
    suspend fun faceMovieTask(
        @HeaderMap headers: HashMap<String, String>,
        @Part("video_url") videoUrl: RequestBody,
        @Part imageFiles: List<MultipartBody.Part>,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("task_id") task_id: RequestBody?,
        @Part("type") type: RequestBody?,
        @Part("material_id") material_id: RequestBody?,): YqhBaseResponse<FaceMovie>

    /**
     * A null image part is skipped, so the request can go out with text fields only. action and
     * androdid are the only text fields that are always present.
     */
    @Multipart
    @POST("v2/volcImage/imageHandleBeautifyTask")
    suspend fun imageHandleBeautify(
        @HeaderMap headers: HashMap<String, String>,
        @Part image: MultipartBody.Part?,
        @Part("type") type: RequestBody?,
        @Part("action") action: RequestBody,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
    ): YqhBaseResponse<FaceswapaiBean>


    /**
     * Both parts are required, so user_id and the image are always in the form.
     */
    @Multipart
    @POST("v1/image/removeObjects")
    suspend fun removeObjects(@HeaderMap headers: HashMap<String, String>,
        @Part("user_id") user_id: RequestBody,
        @Part image: MultipartBody.Part,
    ): YqhBaseResponse<ClearResult>


    /**
     * An absolute URL replaces the base URL entirely; RetrofitManager's client sends it to the
     * host setting's server (scheme and port of the base URL) with the header map passed in.
     */
    @GET("https://apiduanju.vendor.example/home/common/member/isComplaintMember")
    suspend fun isComplaintMember(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>,
    ): YqhBaseResponse<ComplaintBean>


    /**
     * No header map. The reply is parsed as ConverPhoto.
     */
    @POST("v2/volcImage/convertPhoto")
    suspend fun convertPhoto(
        @Body request: RequestBody,
    ): YqhBaseResponse<ConverPhoto>


    /**
     * All five parts are non-null and are appended in parameter order, so the image comes after
     * user_id, androdid, folder and color.
     */
    @Multipart
    @POST("v2/seedream/editHairstyle")
    suspend fun editHairstyle(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") user_id: RequestBody,
        @Part("androdid") androdid: RequestBody,
        @Part("folder") folder: RequestBody,
        @Part("color") color: RequestBody,
        @Part image: MultipartBody.Part,
    ): YqhBaseResponse<HairMakeResultBean>


    /**
     * This is another absolute URL; RetrofitManager's client sends it, with these headers and this
     * body, to the host setting's server as well.
     */
    @POST("https://backend.vendor.example/api/v1/attribution/report")
    suspend fun reportAttributionBackend(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * The path is sent with its letter case as written, v3/Material, while other v3 calls above
     * use v3/material.
     */
    @POST("v3/Material/getHomeList")
    suspend fun getHomeList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<HomeXieZhenConfig>>

    /**
     * model_url, user_id and androdid are always sent. A null oaid, image or type is omitted
     * from the form.
     */
    @Multipart
    @POST("v2/seedream/portrait")
    suspend fun uploadSeedreamPortrait(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") user_id: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("androdid") androdid: RequestBody,
        @Part image: MultipartBody.Part?,
        @Part("model_url") model_url: RequestBody,
        @Part("type") type: RequestBody?,
    ): YqhBaseResponse<XiezhenResultBean>

    @GET("v1/image/getAiImageList")
    suspend fun getAiImageList(
        @HeaderMap headers: HashMap<String, String>,
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("size") size: String,
        @Query("type") type: String,
    ): YqhBaseResponse<ArrayList<MineWorkBean>>?

    @POST("v1/image/delimage")
    suspend fun deleteImage(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * createAliPayOrder and notifyAliPaySuccess both parse their replies into AliYqhPayBean.
     */
    @POST("v1/alipay/createorder")
    suspend fun createAliPayOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<AliYqhPayBean>

    /**
     * The path literal is sent as spelled; the reply uses the same bean as order creation.
     */
    @POST("v1/alipay/paysucess")
    suspend fun notifyAliPaySuccess(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<AliYqhPayBean>

    /**
     * createWxOrder and createCreditWxOrder both return WxPayBean, and differ only by path.
     */
    @POST("v1/wxpay/createorder")
    suspend fun createWxOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<WxPayBean>

    /**
     * The path starts with v1/Wxpay in this casing, and it is sent to the server exactly so.
     */
    @POST("v1/Wxpay/createCreditOrder")
    suspend fun createCreditWxOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<WxPayBean>

    /**
     * The credit-order counterpart of createAliPayOrder, with the same AliYqhPayBean reply.
     */
    @POST("v1/alipay/createCreditOrder")
    suspend fun createCreditAliOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<AliYqhPayBean>

    /**
     * Unlike its order calls, this one parses into WxPayState.
     */
    @POST("v1/wxpay/paysucess")
    suspend fun notifyWxPaySuccess(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<WxPayState>

    /**
     * paySuning and querySuningOrder both return PayState: the first sends a POST body, the second
     * sends GET query parameters.
     */
    @POST("v1/suning/pay")
    suspend fun paySuning(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<PayState>


    /**
     * Returns SuningOrderBean, the only call typed with that bean.
     */
    @POST("v1/suning/createOrder")
    suspend fun createSuningOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SuningOrderBean>

    /**
     * As with reportAttribution, a null map value throws before the request is sent.
     */
    @GET("v1/suning/queryOrder")
    suspend fun querySuningOrder(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>,
    ): YqhBaseResponse<PayState>

    /**
     * Untyped Any reply.
     */
    @POST("v1/feedback/addfeedback")
    suspend fun addFeedback(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>


    /**
     * Returns one OrderInfoBean for whatever order the body identifies.
     */
    @POST("v1/pay/orderDetail")
    suspend fun getOrderDetail(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<OrderInfoBean>

    /**
     * getMyCredit returns one MyCreditBean summary, while getCreditDetail and getCreditList return
     * lists.
     */
    @POST("v1/Credit/myCredit")
    suspend fun getMyCredit(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<MyCreditBean>


    /**
     * 创意视频
     */
    @Multipart
    @POST("v2/index/seedanceVideoEffect")
    suspend fun seedanceVideoEffect(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") userId: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("material_id") material_id: RequestBody,
    ): YqhBaseResponse<FaceMovie>


    /**
     * 魔法视频
     */
    @Multipart
    @POST("v2/index/seedanceMagicVideo")
    suspend fun createMagicVideo(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") userId: RequestBody,
        @Part image: MultipartBody.Part,
        @Part("material_id") material_id: RequestBody,
    ): YqhBaseResponse<CreateVideoBean>


    /**
     * 视频消耗积分
     */
    @POST("v1/Credit/consume")
    suspend fun consumeCredit(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<CreateVideoBean>


    /**
     * No header map. The image part, oaid and itemid are nullable and are omitted from the form
     * when null.
     */
    @Multipart
    @POST("v2/index/dance")
    suspend fun createDance(
        @Part("user_id") user_id: RequestBody,
        @Part("video_url") video_url: RequestBody,
        @Part image: MultipartBody.Part?,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("itemid") itemid: RequestBody?,
    ): YqhBaseResponse<DanceMakeResultBean>

    /**
     * photoRestoration and ageChange both parse into OldPicFixBean.
     */
    @Multipart
    @POST("v2/seedream/photoRestoration")
    suspend fun photoRestoration(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") userId: RequestBody,
        @Part image: MultipartBody.Part,
    ): YqhBaseResponse<OldPicFixBean>

    /**
     * Adds an age field, sent first, ahead of user_id and the image.
     */
    @Multipart
    @POST("v2/seedream/ageChange")
    suspend fun ageChange(
        @HeaderMap headers: HashMap<String, String>,
        @Part("age") age: RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part image: MultipartBody.Part,
    ): YqhBaseResponse<OldPicFixBean>

    /**
     * The path starts with V1 in uppercase and is sent as written, unlike the other v1 calls.
     */
    @POST("V1/notice/getNoticeList")
    suspend fun getNoticeList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<NoticeBean>>

    /**
     * 获取任务结果
     */
    @POST("v2/volcImage/getTaskResult")
    suspend fun getXieZhenTaskResult(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<XieZhenMakeResult>

    /**
     * A GET with a query map and a nullable declared return type.
     */
    @GET("v1/pay/getconfig")
    suspend fun getPayConfig(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>,
    ): YqhBaseResponse<PayYqhConf>?

    @POST("v1/system/getCreditList")
    suspend fun getCreditList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<CreditBean>>

    /**
     * Returns a list of SuningProtocolBean.
     */
    @POST("v1/suning/queryBankProtocol")
    suspend fun queryBankProtocol(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<SuningProtocolBean>>

    /**
     * The request goes to the path literal exactly as spelled, whatever the method is called.
     */
    @POST("v1/baofu/getUserGignStatus")
    suspend fun getUserSignStatus(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<SignStateBean>

    /**
     * Untyped Any reply, like saveLog.
     */
    @POST("v1/system/eventReport")
    suspend fun reportEvent(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * No header map, so only client-level headers go out.
     */
    @POST("v1/image/saveUserData")
    suspend fun saveUserData(
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * Posts to v1/Material/getMaterialList and parses items as SucaiBean, not the VideoYqhBean
     * used by getMaterialList.
     */
    @POST("v1/Material/getMaterialList")
    suspend fun getSucaiList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<SucaiBean>>

    /**
     * Returns a single MsgStateBean.
     */
    @POST("v1/notice/getMsgStatus")
    suspend fun getMsgStatus(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<MsgStateBean>

    /**
     * Returns a list of CreditDetailBean entries.
     */
    @POST("v1/Credit/creditDetail")
    suspend fun getCreditDetail(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<ArrayList<CreditDetailBean>>

    /**
     * Untyped Any reply; the body the caller builds carries the material data.
     */
    @POST("v1/Material/upMaterial")
    suspend fun upMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

    /**
     * Untyped Any reply, so the outcome can only be read from the wrapper fields.
     */
    @POST("v1/pay/refund")
    suspend fun refundPay(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody,
    ): YqhBaseResponse<Any>

}
