/*
 * Declares the Retrofit endpoints the app calls for accounts and login, payment orders and
 * signing, credits, content lists and AI image or video jobs; a Retrofit instance turns each
 * method into an HTTP request against its base URL. Every method is a suspend function, so it must
 * be called from a coroutine. It returns the decoded GSBaseResponse wrapper when the call
 * succeeds. It throws when the network fails or the status is not 2xx, so callers must catch. Most
 * JSON endpoints take a caller-built header map plus a ready-made RequestBody. Upload endpoints
 * are multipart instead and take each form field as its own part.
 */
package com.belrarex.xfzmsz.network

import com.belrarex.xfzmsz.bean.AliCreditConfig
import com.belrarex.xfzmsz.bean.AliPayBean
import com.belrarex.xfzmsz.bean.BankBean
import com.belrarex.xfzmsz.bean.BindVipBean
import com.belrarex.xfzmsz.bean.CardImgBean
import com.belrarex.xfzmsz.bean.CardResultBean
import com.belrarex.xfzmsz.bean.CheckVersionBean
import com.belrarex.xfzmsz.bean.ConverPhoto
import com.belrarex.xfzmsz.bean.CreateVideoBean
import com.belrarex.xfzmsz.bean.CreditBean
import com.belrarex.xfzmsz.bean.CreditConfig
import com.belrarex.xfzmsz.bean.CreditDetailBean
import com.belrarex.xfzmsz.bean.DanceMakeProgressBean
import com.belrarex.xfzmsz.bean.DanceMakeResultBean
import com.belrarex.xfzmsz.bean.FaceMovie
import com.belrarex.xfzmsz.bean.FaceMovieStatus
import com.belrarex.xfzmsz.bean.FaceswapaiBean
import com.belrarex.xfzmsz.bean.GSBaseResponse
import com.belrarex.xfzmsz.bean.HairEditBean
import com.belrarex.xfzmsz.bean.HairMakeResultBean
import com.belrarex.xfzmsz.bean.HomeConfigBean
import com.belrarex.xfzmsz.bean.HomeListBean
import com.belrarex.xfzmsz.bean.HomePopupBean
import com.belrarex.xfzmsz.bean.HomeXieZhenConfig
import com.belrarex.xfzmsz.bean.LoginBean
import com.belrarex.xfzmsz.bean.MineWorkBean
import com.belrarex.xfzmsz.bean.MsgStateBean
import com.belrarex.xfzmsz.bean.MyCreditBean
import com.belrarex.xfzmsz.bean.NoticeBean
import com.belrarex.xfzmsz.bean.OldPicFixBean
import com.belrarex.xfzmsz.bean.OutfitMaterialBean
import com.belrarex.xfzmsz.bean.OutfitMaterialResultBean
import com.belrarex.xfzmsz.bean.OwnAiInfoBean
import com.belrarex.xfzmsz.bean.PayConf
import com.belrarex.xfzmsz.bean.PayState
import com.belrarex.xfzmsz.bean.SearchConfigBean
import com.belrarex.xfzmsz.bean.SendIdCardBean
import com.belrarex.xfzmsz.bean.SexBean
import com.belrarex.xfzmsz.bean.SignInfoBean
import com.belrarex.xfzmsz.bean.SignStateBean
import com.belrarex.xfzmsz.bean.SucaiBean
import com.belrarex.xfzmsz.bean.SuningOrderBean
import com.belrarex.xfzmsz.bean.SuningProtocolBean
import com.belrarex.xfzmsz.bean.UserVisitorBean
import com.belrarex.xfzmsz.bean.VideoBean
import com.belrarex.xfzmsz.bean.VideoCategoryBean
import com.belrarex.xfzmsz.bean.VideoResultBean
import com.belrarex.xfzmsz.bean.VideoSubBean
import com.belrarex.xfzmsz.bean.WxPayBean
import com.belrarex.xfzmsz.bean.WxPayState
import com.belrarex.xfzmsz.bean.XiezhenResultBean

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
 * Retrofit reads the annotations on every method when it creates the implementation. The paths
 * have no leading slash, so each is appended to the base URL's path rather than replacing it.
 */
interface ApiService {

    /**
     * The caller's RequestBody is sent unchanged, with whatever content type the caller gave it.
     * Each map entry becomes a request header, and Retrofit rejects a null key or value with an
     * IllegalArgumentException. Most methods below that take headers and body follow this same
     * pattern.
     */
    @POST("v1/baofu/getUserGignStatus")
    suspend fun getUserSignStatus(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SignStateBean>

    /**
     * Like getUserSignStatus, the payload is typed as Any, so the caller gets no typed fields back
     * and can only check the wrapper.
     */
    @POST("v1/baofu/cancelSign")
    suspend fun cancelBaofuSign(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/user/getSmsCode")
    suspend fun getSmsCode(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/index/saveLog")
    suspend fun saveLog(
        @HeaderMap headers: HashMap<String, String>,
        @Body params: RequestBody
    ): GSBaseResponse<Any>

    /**
     * This is the only method that takes no arguments at all: a bare GET with no headers, query or
     * body, yielding a list of BankBean.
     */
    @GET("v1/baofu/getBankList")
    suspend fun getBankList(): GSBaseResponse<ArrayList<BankBean>>

    @POST("v1/baofu/getSignInfo")
    suspend fun getBaofuSignInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SignInfoBean>

    /**
     * Unlike the other cancel calls, this one decodes a LoginBean from the response instead of an
     * untyped payload.
     */
    @POST("user/cancelWxlogin")
    suspend fun cancelWxLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<LoginBean>

    @POST("v1/user/cancelMobile")
    suspend fun cancelMobile(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    /**
     * The response payload is untyped, so success can only be judged from the GSBaseResponse
     * wrapper, not from returned data.
     */
    @POST("v1/user/delAccount")
    suspend fun deleteAccount(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/baofu/index")
    suspend fun baofuIndex(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SendIdCardBean>

    @POST("v1/user/updateUserInfo")
    suspend fun updateUserInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SexBean>

    @POST("v1/suning/pay")
    suspend fun paySuning(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<PayState>

    @POST("v1/suning/queryBankProtocol")
    suspend fun queryBankProtocol(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<SuningProtocolBean>>

    /**
     * This is a GET, so parameters travel in the URL. Each map entry becomes one URL-encoded query
     * parameter, an empty map adds none, and a null key or value is rejected by Retrofit.
     */
    @GET("v1/suning/queryOrder")
    suspend fun querySuningOrder(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>
    ): GSBaseResponse<PayState>

    /**
     * The order is created here and returns a SuningOrderBean. Its status is read separately
     * through querySuningOrder, which returns the same PayState type as paySuning.
     */
    @POST("v1/suning/createOrder")
    suspend fun createSuningOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SuningOrderBean>

    @POST("v1/system/getCreditList")
    suspend fun getCreditList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<CreditBean>>

    @POST("v1/user/bindUserIdentity")
    suspend fun bindUserIdentity(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<BindVipBean>


    @POST("v1/user/JgLogin")
    suspend fun jgLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/alipay/createorder")
    suspend fun createAlipayOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<AliPayBean>

    /**
     * The same path is declared again by getAliCreditConfig. The server's JSON is parsed into
     * CreditConfig here and into AliCreditConfig there, so the caller picks the shape by picking
     * the method.
     */
    @POST("v1/Credit/getConfig")
    suspend fun getCreditConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<CreditConfig>

    @POST("v1/Wxpay/createCreditOrder")
    suspend fun createWxCreditOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<WxPayBean>

    @POST("v2/alipay/createCreditOrder")
    suspend fun createAlipayCreditOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<AliPayBean>

    /**
     * Like querySuningOrder, this is a GET whose map entries become URL-encoded query parameters.
     */
    @GET("v1/pay/getconfig")
    suspend fun getPayConfig(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap body: Map<String, String>
    ): GSBaseResponse<PayConf>

    /**
     * The path is sent exactly as written, with the uppercase V kept.
     */
    @POST("V1/notice/getNoticeList")
    suspend fun getNoticeList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<NoticeBean>>

    @POST("v2/alipay/getSignInfo")
    suspend fun getAlipaySignInfo(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SignInfoBean>


    @POST("v2/alipay/cancelSign")
    suspend fun cancelAlipaySign(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/index/getHomePopupConfig")
    suspend fun getHomePopupConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<HomePopupBean>>

    @POST("v1/notice/getMsgStatus")
    suspend fun getMsgStatus(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<MsgStateBean>

    @POST("v1/Credit/myCredit")
    suspend fun getMyCredit(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<MyCreditBean>

    /**
     * The endpoint is the same as getCreditConfig, but the result is decoded into AliCreditConfig
     * instead.
     */
    @POST("v1/Credit/getConfig")
    suspend fun getAliCreditConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<AliCreditConfig>

    @POST("v1/wxpay/createorder")
    suspend fun createWxOrder(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<WxPayBean>

    /**
     * The result is decoded as WxPayState, while the Alipay counterpart below decodes AliPayBean,
     * so the two cannot share handling code by type.
     */
    @POST("v1/wxpay/paysucess")
    suspend fun notifyWxPaySuccess(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<WxPayState>

    @POST("v1/alipay/paysucess")
    suspend fun notifyAlipayPaySuccess(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<AliPayBean>

    @POST("v1/Credit/creditDetail")
    suspend fun getCreditDetail(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<CreditDetailBean>>

    @POST("v1/Material/getMaterialList")
    suspend fun getMaterialList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<SucaiBean>>


    @POST("v1/Material/upMaterial")
    suspend fun upMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>


    @POST("v1/material/removeMaterial")
    suspend fun removeMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    /**
     * The result is decoded into CreateVideoBean, the same type createVideo returns.
     */
    @POST("v1/Credit/consume")
    suspend fun consumeCredit(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<CreateVideoBean>

    @POST("v1/volcImage/getWanfalist")
    suspend fun getWanfaList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<HomeListBean>>

    @POST("v2/volcImage/getListNew")
    suspend fun getVolcImageListNew(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<VideoBean>>

    /**
     * This returns a single VideoSubBean, unlike getVolcImageListNew, which returns a list of
     * VideoBean.
     */
    @POST("v2/volcImage/getList")
    suspend fun getVolcImageList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<VideoSubBean>

    @POST("v2/volcImage/getCategory")
    suspend fun getVideoCategory(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<VideoCategoryBean>

    @POST("v1/system/eventReport")
    suspend fun reportEvent(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    @POST("v1/user/checkversion")
    suspend fun checkVersion(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<CheckVersionBean>

    @POST("v2/index/getSearchConfig")
    suspend fun getSearchConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<SearchConfigBean>

    @POST("v2/index/getHomeConfig")
    suspend fun getHomeConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<HomeConfigBean>

    @Multipart
    @POST("v2/index/dance")
    suspend fun createDanceVideo(
        @Part("user_id") user_id: RequestBody,
        @Part("video_url") video_url: RequestBody,
        @Part image: MultipartBody.Part?,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("itemid") itemid: RequestBody?
    ): GSBaseResponse<DanceMakeResultBean>

    @POST("v1/index/getDetailByTaskId")
    suspend fun getDanceMakeProgress(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<DanceMakeProgressBean>

    /**
     * Each element of imageFiles becomes a separate part, in list order, and an empty list adds
     * none. The field sent as model_url comes from the parameter called type. Null values for the
     * other optional parts are left out of the form.
     */
    @Multipart
    @POST("v2/seedream/outfitChange")
    suspend fun outfitChange(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") user_id: RequestBody?,
        @Part imageFiles: List<MultipartBody.Part>,
        @Part("androdid") androdid: RequestBody?,
        @Part("oaid") oaid: RequestBody?,
        @Part("model_url") type: RequestBody?,
    ): GSBaseResponse<OutfitMaterialResultBean>

    @POST("v2/seedream/getOutfitMaterial")
    suspend fun getOutfitMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<OutfitMaterialBean>

    /**
     * There is no header map here, so only the JSON-style body supplied by the caller is sent.
     */
    @POST("v2/volcImage/faceswapai")
    suspend fun faceswapai(@Body request: RequestBody):GSBaseResponse<FaceswapaiBean>

    /**
     * Like faceswapai, this sends a body without per-call headers. It decodes its result as
     * ConverPhoto.
     */
    @POST("v2/volcImage/convertPhoto")
    suspend fun convertPhoto(@Body request: RequestBody): GSBaseResponse<ConverPhoto>

    @POST("v2/seedream/photoRestoration")
    @Multipart
    suspend fun photoRestoration(
        @Part("user_id") userId:RequestBody,
        @Part image:MultipartBody.Part,
    ): GSBaseResponse<OldPicFixBean>


    /**
     * All three parts are required. The result type CreateVideoBean matches consumeCredit.
     */
    @Multipart
    @POST("v2/index/createVideo")
    suspend fun createVideo(
        @Part("keyword") keyword:RequestBody,
        @Part("user_id") userId: RequestBody,
        @Part image: MultipartBody.Part,
    ): GSBaseResponse<CreateVideoBean>


    /**
     * The androdid and video_url fields are always sent. The oaid, task_id and type fields are
     * omitted when null. The images in imageFiles are appended as parts in list order.
     */
    @Multipart
    @POST("v2/volcImage/faceMovie")
    suspend fun faceMovie(
        @HeaderMap headers: HashMap<String, String>,
        @Part("video_url") video_url: RequestBody,
        @Part imageFiles: List<MultipartBody.Part>,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
        @Part("task_id") task_id: RequestBody?,
        @Part("type") type: RequestBody?,
    ):GSBaseResponse<FaceMovie>

    /**
     * This is a multipart form even though it uploads no file. A null task_id or oaid drops that
     * field, while androdid is always present.
     */
    @Multipart
    @POST("v1/volcImage/faceMovieStatus")
    suspend fun getFaceMovieStatus(
        @Part("task_id") task_id: RequestBody?,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
    ):GSBaseResponse<FaceMovieStatus>

    @POST("v2/portrait/getHomeConfig")
    suspend fun getPortraitHomeConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<HomeXieZhenConfig>

    @POST("v2/portrait/getList")
    suspend fun getPortraitList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<VideoBean>>

    /**
     * The payload is a list of plain strings rather than bean objects.
     */
    @POST("v2/portrait/getTabList")
    suspend fun getPortraitTabList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<String>>

    /**
     * The image part is nullable, so a portrait request can go out with only text fields. The
     * model_url field is required here, while type may be left out.
     */
    @Multipart
    @POST("v2/seedream/portrait")
    suspend fun makePortrait(
        @HeaderMap headers: HashMap<String, String>,
        @Part("user_id") user_id: RequestBody,
        @Part("oaid") oaid: RequestBody,
        @Part("androdid") androdid: RequestBody,
        @Part image: MultipartBody.Part?,
        @Part("model_url") model_url: RequestBody,
        @Part("type") type: RequestBody?,
    ):GSBaseResponse<XiezhenResultBean>

    /**
     * The image and type parts may be null and are then left out. The action and androdid fields
     * are always sent. The result is decoded as FaceswapaiBean, the same type faceswapai returns.
     */
    @Multipart
    @POST("v2/volcImage/imageHandleBeautify")
    suspend fun imageHandleBeautify(
        @Part image: MultipartBody.Part?,
        @Part("type") type: RequestBody?,
        @Part("action") action: RequestBody,
        @Part("androdid") androdid: RequestBody,
        @Part("oaid") oaid: RequestBody?,
    ):GSBaseResponse<FaceswapaiBean>

    /**
     * Three methods post to this one path and differ only in the type the payload is parsed into:
     * VideoResultBean, CardResultBean, or a list of VideoBean. The caller must choose the one
     * matching what the body asks for.
     */
    @POST("v2/volcImage/getYqxjConfig")
    suspend fun getYqxjResult(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<VideoResultBean>

    @POST("v2/volcImage/getYqxjConfig")
    suspend fun getYqxjCardResult(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<CardResultBean>

    @POST("v2/volcImage/getYqxjConfig")
    suspend fun getYqxjVideoList(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<ArrayList<VideoBean>>


    /**
     * Every text field is nullable. If all of them are null and imageFiles is empty, the form has
     * no parts, and OkHttp's MultipartBody builder throws an IllegalStateException before anything
     * is sent.
     */
    @Multipart
    @POST("v2/index/specialVedio")
    suspend fun createSpecialVideo(
        @Part("template") template: RequestBody?,
        @Part imageFiles: List<MultipartBody.Part>,
        @Part("user_id") user_id: RequestBody?,
        @Part("version") version: RequestBody?,
    ):GSBaseResponse<FaceMovie>

    @POST("v1/user/visitor")
    suspend fun reportVisitor(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<UserVisitorBean>

    /**
     * The payload is untyped, unlike wxLogin below, which decodes a LoginBean.
     */
    @POST("v1/user/userPhoneLogin")
    suspend fun userPhoneLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ):GSBaseResponse<Any>

    @POST("v1/user/wxlogin")
    suspend fun wxLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ):GSBaseResponse<LoginBean>

    /**
     * This is a GET, so the attribution parameters are URL-encoded into the query string rather
     * than sent as a body.
     */
    @GET("v1/system/attributionReport")
    suspend fun reportAttribution(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap params: Map<String, String>
    ):GSBaseResponse<Any>

    /**
     * By contrast with reportAttribution, the activation report is posted as a body.
     */
    @POST("v1/system/reportActivationAttribution")
    suspend fun reportActivationAttribution(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ):GSBaseResponse<Any>

    @POST("v1/feedback/addfeedback")
    suspend fun addFeedback(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ):GSBaseResponse<Any>

    /**
     * All five parts are non-null, so the form always carries user_id, androdid, folder, color and
     * the image.
     */
    @Multipart
    @POST("v2/seedream/editHairstyle")
    suspend fun editHairstyle(
        @Part("user_id") user_id: RequestBody,
        @Part("androdid") androdid: RequestBody,
        @Part("folder") folder: RequestBody,
        @Part("color") color: RequestBody,
        @Part image: MultipartBody.Part,
    ): GSBaseResponse<HairMakeResultBean>

    @POST("v2/seedream/getHairstyleConfig")
    suspend fun getHairstyleConfig(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<HairEditBean>


    /**
     * The result uses the same OldPicFixBean type as photoRestoration. The age value goes in its
     * own text part.
     */
    @Multipart
    @POST("v2/seedream/ageChange")
    suspend fun changeAge(
        @Part("age") age: RequestBody,
        @Part("user_id") userId:RequestBody,
        @Part image:MultipartBody.Part,
    ): GSBaseResponse<OldPicFixBean>


    /**
     * The result is declared as a List, not the ArrayList used elsewhere, so callers should not
     * rely on a mutable list.
     */
    @POST("v1/index/getOwnAiInfo")
    suspend fun getOwnAiInfo(@Body request: RequestBody): GSBaseResponse<List<OwnAiInfoBean>>

    /**
     * No headers are sent, only the caller's body, and the payload is untyped.
     */
    @POST("v1/image/saveUserData")
    suspend fun saveUserData(@Body body: RequestBody): GSBaseResponse<Any>

    /**
     * Each argument becomes one URL-encoded query parameter. Paging values are passed as text, for
     * example page "1" and size "20", so any conversion to numbers happens on the caller's side.
     */
    @GET("v1/image/getImageList")
    suspend fun getImageList(
        @Query("user_id") userId: String,
        @Query("page") page: String,
        @Query("size") size: String,
        @Query("type") type: String
    ): GSBaseResponse<ArrayList<MineWorkBean>>

    /**
     * Deletion returns an untyped payload, so callers confirm it only through the response
     * wrapper.
     */
    @POST("v1/image/delimage")
    suspend fun deleteImage(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<Any>

    /**
     * The ID photo materials are decoded into a single CardImgBean.
     */
    @POST("v2/seedream/getIdPhotoMaterial")
    suspend fun getIdPhotoMaterial(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: RequestBody
    ): GSBaseResponse<CardImgBean>

}
