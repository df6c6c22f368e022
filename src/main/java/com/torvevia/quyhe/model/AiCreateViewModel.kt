/*
 * Backs the app's AI creation screens by turning each screen action into one server request and
 * publishing the answer through a LiveData the screen observes. Each public method reads the
 * stored user id under APP_USER_ID and builds a body, mostly basePostBody plus baseHeaderMap,
 * otherwise raw JSON or a helper request function. It hands the call to viewModelScope.safeLaunch,
 * whose onSuccess writes to that feature's MutableLiveData; most onError handlers are empty, so a
 * thrown request leaves the LiveData unchanged. The face swap, xiezhen and AI clone flows first
 * shrink photos with compressImage, which samples via calculateInSampleSize and re-encodes JPEG
 * into cacheDir. The two login methods also write session flags through UserMKHelper.
 */
package com.torvevia.quyhe.model

import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import com.torvevia.quyhe.bean.CardImgBean
import com.torvevia.quyhe.bean.ClearResult
import com.torvevia.quyhe.bean.ConverPhoto
import com.torvevia.quyhe.bean.CreateVideoBean
import com.torvevia.quyhe.bean.DanceMakeResultBean
import com.torvevia.quyhe.bean.EventUploadYqhBean
import com.torvevia.quyhe.bean.FaceMovie
import com.torvevia.quyhe.bean.FaceMovieStatus
import com.torvevia.quyhe.bean.FaceswapaiBean
import com.torvevia.quyhe.bean.HairMakeResultBean
import com.torvevia.quyhe.bean.HairYqhEditBean
import com.torvevia.quyhe.bean.HomeXieZhenConfig
import com.torvevia.quyhe.bean.MaterialTabBean
import com.torvevia.quyhe.bean.MineWorkBean
import com.torvevia.quyhe.bean.OldPicFixBean
import com.torvevia.quyhe.bean.OutfitMaterialBean
import com.torvevia.quyhe.bean.OwnAiYqhBean
import com.torvevia.quyhe.bean.VideoResultBean
import com.torvevia.quyhe.bean.VideoYqhBean
import com.torvevia.quyhe.bean.XieZhenMakeBean
import com.torvevia.quyhe.bean.XieZhenMakeResult
import com.torvevia.quyhe.bean.XiezhenResultBean
import com.torvevia.quyhe.utlis.AppChannelUtils
import com.torvevia.quyhe.utlis.DeviceUtils
import com.torvevia.quyhe.utlis.HelperUtils
import com.torvevia.umeng.UmengClient
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Holds one source and exposed LiveData pair per feature. The exposed property is assigned the
 * same MutableLiveData object, so it is not a read-only view and callers can write through it too.
 * Every result field except faceMovieStatus and userDataMessage is built with an explicit null,
 * which counts as a set value: an observer attached before any request gets null first and must
 * handle it. Repeated calls overwrite the same LiveData, so when two requests for one field are in
 * flight, the last onSuccess to run decides the value.
 */
class AiCreateViewModel : BaseViewModel() {

    /**
     * Filled only by fetchXiezhenConfig. homeXiezhenSource and hairConfigSource take the same
     * request's list through their own methods.
     */
    private val xiezhenConfigSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val xiezhenConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = xiezhenConfigSource

    /**
     * Written by fetchNewXiezhenConfig from getMaterialList, not from getYqxjConfig like
     * xiezhenConfigSource.
     */
    private val newXiezhenSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val newXiezhenConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = newXiezhenSource

    private val homeXiezhenSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val homeXiezhenConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = homeXiezhenSource

    /**
     * Set by makeSpecialVideo. On failure it gets a FaceMovie whose boolean argument is false, so
     * observers must check that flag and not rely on nullness.
     */
    private val specialVideoSource = MutableLiveData<FaceMovie?>(null)
    val specialVideoResult: MutableLiveData<FaceMovie?> = specialVideoSource

    /**
     * Set by convertPhoto. A real result has isOk set to true; a failure gets a placeholder built
     * with false and the server status and message.
     */
    private val convertPhotoSource = MutableLiveData<ConverPhoto?>(null)
    val convertPhotoResult: MutableLiveData<ConverPhoto?> = convertPhotoSource

    /**
     * Holds a single VideoResultBean from getYqxjResult, not the list that getYqxjConfig returns.
     */
    private val yqxjConfigSource = MutableLiveData<VideoResultBean?>(null)
    val yqxjConfig: MutableLiveData<VideoResultBean?> = yqxjConfigSource

    /**
     * Set by createVideo. A success with null data emits nothing, so this value can stay at its
     * previous value.
     */
    private val createVideoSource = MutableLiveData<CreateVideoBean?>(null)
    val createVideoResult: MutableLiveData<CreateVideoBean?> = createVideoSource

    /**
     * Set by imageHandleBeautify, which also shows the failure message as a toast before storing
     * the placeholder.
     */
    private val beautifySource = MutableLiveData<FaceswapaiBean?>(null)
    val beautifyResult: MutableLiveData<FaceswapaiBean?> = beautifySource

    /**
     * Set by makeFaceMovie. makeFaceMovieSucai and makeSpecialVideo have separate FaceMovie
     * fields, so their results never overwrite this one.
     */
    private val faceMovieSource = MutableLiveData<FaceMovie?>(null)
    val faceMovieResult: MutableLiveData<FaceMovie?> = faceMovieSource

    /**
     * The only result list that is written on error: fetchImageList stores an empty ArrayList when
     * the request throws, so a failed load still produces an emission after the initial null.
     */
    private val mineWorksSource = MutableLiveData<ArrayList<MineWorkBean>?>(null)
    val mineWorks: MutableLiveData<ArrayList<MineWorkBean>?> = mineWorksSource

    /**
     * Created without an initial value, so observers get nothing until fetchFaceMovieStatus posts.
     * It is written with postValue, which delivers on the main thread later and merges rapid posts
     * into the latest one.
     */
    val faceMovieStatus = MutableLiveData<FaceMovieStatus>()

    private val creditSource = MutableLiveData<CreateVideoBean?>(null)
    val creditResult: MutableLiveData<CreateVideoBean?> = creditSource

    /**
     * Typed Any because saveUserData forwards whatever data its request returns. It too starts
     * with no value and is written with postValue.
     */
    val userDataMessage = MutableLiveData<Any>()

    /**
     * Only ever set to true, by reportEvent when the response carries data. A failed report leaves
     * it unchanged.
     */
    private val eventReportSource = MutableLiveData<Boolean?>(null)
    val eventReportResult: MutableLiveData<Boolean?> = eventReportSource

    private val homeBannerSource = MutableLiveData<ArrayList<HomeXieZhenConfig>?>(null)
    val homeBanners: MutableLiveData<ArrayList<HomeXieZhenConfig>?> = homeBannerSource

    /**
     * Set by fetchVideoListNew. Each call replaces the whole list.
     */
    private val videoListNewSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val videoListNew: MutableLiveData<ArrayList<VideoYqhBean>?> = videoListNewSource

    /**
     * Restoration and age change both carry OldPicFixBean but have separate fields, so their
     * results never mix.
     */
    private val photoRestorationSource = MutableLiveData<OldPicFixBean?>(null)
    val photoRestorationResult: MutableLiveData<OldPicFixBean?> = photoRestorationSource

    private val ageChangeSource = MutableLiveData<OldPicFixBean?>(null)
    val ageChangeResult: MutableLiveData<OldPicFixBean?> = ageChangeSource

    /**
     * Set by makeXiezhen. On failure it gets a XiezhenResultBean placeholder with an empty first
     * field and false.
     */
    private val xiezhenMakeSource = MutableLiveData<XiezhenResultBean?>(null)
    val xiezhenMakeResult: MutableLiveData<XiezhenResultBean?> = xiezhenMakeSource

    /**
     * Set by makeDanceVideo, which also shows any failure message as a toast.
     */
    private val danceMakeSource = MutableLiveData<DanceMakeResultBean?>(null)
    val danceMakeResult: MutableLiveData<DanceMakeResultBean?> = danceMakeSource

    /**
     * Public, unlike most sources, so a screen can write or clear the list directly; ownAiResults
     * is the same object.
     */
    val ownAiSource = MutableLiveData<List<OwnAiYqhBean>?>(null)
    val ownAiResults: MutableLiveData<List<OwnAiYqhBean>?> = ownAiSource

    private val singConfigSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val singConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = singConfigSource

    private val danceConfigSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val danceConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = danceConfigSource

    private val hairConfigSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val hairConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = hairConfigSource

    /**
     * Gets true or false from jgLogin. wxLoginSource, by contrast, is never set to false.
     */
    private val jgLoginSource = MutableLiveData<Boolean?>(null)
    val jgLoginResult: MutableLiveData<Boolean?> = jgLoginSource

    /**
     * A single HairYqhEditBean, not a list, loaded by fetchHairstyleConfig.
     */
    private val hairstyleConfigSource = MutableLiveData<HairYqhEditBean?>(null)
    val hairstyleConfigs: MutableLiveData<HairYqhEditBean?> = hairstyleConfigSource

    /**
     * Set by editHairstyle. Its failure placeholder orders its arguments differently from the
     * other result beans.
     */
    private val hairEditSource = MutableLiveData<HairMakeResultBean?>(null)
    val hairEditResult: MutableLiveData<HairMakeResultBean?> = hairEditSource

    private val outfitMaterialSource = MutableLiveData<OutfitMaterialBean?>(null)
    val outfitMaterials: MutableLiveData<OutfitMaterialBean?> = outfitMaterialSource

    /**
     * Public and only ever set to true by deleteImages. LiveData replays its last value to new
     * observers, so a stale true reaches any observer attached later unless a screen resets it
     * through this public field.
     */
    val imageDeleteSource = MutableLiveData<Boolean?>(null)
    val imageDeleteResult: MutableLiveData<Boolean?> = imageDeleteSource

    /**
     * Same pattern as imageDeleteSource: only set to true, by removeMaterial, and public so it can
     * be reset.
     */
    val removeMaterialSource = MutableLiveData<Boolean?>(null)
    val removeMaterialResult: MutableLiveData<Boolean?> = removeMaterialSource

    private val idPhotoSource = MutableLiveData<CardImgBean?>(null)
    val idPhotoResult: MutableLiveData<CardImgBean?> = idPhotoSource

    private val tabListSource = MutableLiveData<ArrayList<MaterialTabBean>?>(null)
    val tabLists: MutableLiveData<ArrayList<MaterialTabBean>?> = tabListSource

    /**
     * Set by faceSwapAiTask. Like the other task results, a real result has isOk set to true.
     */
    private val faceSwapAiTaskSource = MutableLiveData<XieZhenMakeBean?>(null)
    val faceSwapAiTaskResult: MutableLiveData<XieZhenMakeBean?> = faceSwapAiTaskSource

    /**
     * Filled by fetchTaskResult, the only method whose onError does something; it prints the stack
     * trace but still posts nothing.
     */
    private val taskResultSource = MutableLiveData<XieZhenMakeResult?>(null)
    val taskResults: MutableLiveData<XieZhenMakeResult?> = taskResultSource

    /**
     * videoConfigSource and cardManSource are filled by the same getMaterialList request and
     * differ only in which method writes them.
     */
    private val videoConfigSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val videoConfigs: MutableLiveData<ArrayList<VideoYqhBean>?> = videoConfigSource

    private val cardManSource = MutableLiveData<ArrayList<VideoYqhBean>?>(null)
    val cardMans: MutableLiveData<ArrayList<VideoYqhBean>?> = cardManSource

    private val faceMovieSucaiSource = MutableLiveData<FaceMovie?>(null)
    val faceMovieSucaiResult: MutableLiveData<FaceMovie?> = faceMovieSucaiSource

    /**
     * Set by createAiClone with the same XieZhenMakeBean type and placeholder shape as
     * faceSwapAiTaskSource.
     */
    private val aiCloneTaskSource = MutableLiveData<XieZhenMakeBean?>(null)
    val aiCloneTaskResult: MutableLiveData<XieZhenMakeBean?> = aiCloneTaskSource

    private val aiCloneListSource = MutableLiveData<AiCloneList?>(null)
    val aiCloneLists: MutableLiveData<AiCloneList?> = aiCloneListSource

    /**
     * Only ever set to true, by deleteAiClone, whenever data is non-null.
     */
    private val deleteAiCloneSource = MutableLiveData<Boolean?>(null)
    val deleteAiCloneResult: MutableLiveData<Boolean?> = deleteAiCloneSource

    /**
     * Public and only ever set to true. wxLogin reports a failure by toast alone, so no value is
     * emitted for it.
     */
    val wxLoginSource = MutableLiveData<Boolean?>(null)
    val wxLoginResult: MutableLiveData<Boolean?> = wxLoginSource

    /**
     * Set by removeObjects. The ClearResult placeholder has empty first and last fields.
     */
    private val removeObjectsSource = MutableLiveData<ClearResult?>(null)
    val removeObjectsResult: MutableLiveData<ClearResult?> = removeObjectsSource

    /**
     * This uses the same getYqxjConfig request as fetchHomeXiezhenConfig and getHairConfig. The
     * only difference is which LiveData receives the list, so two screens can load different
     * categories at once.
     */
    fun fetchXiezhenConfig(cateid: Int, sex: Int) {
        // Only a non-null data list is published. A response without data, or a thrown request,
        // leaves xiezhenConfigs at its previous value.
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getYqxjConfig(
                        baseHeaderMap(),
                        basePostBody().apply {
                            // The user id is read inside the request block, so it is whatever is
                            // stored when that block runs.
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("cateid", cateid)
                            put("sex", sex)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    xiezhenConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * The list lands in homeXiezhenConfigs. Because this field differs from fetchXiezhenConfig's,
     * a home list and a category screen can hold different results at the same time.
     */
    fun fetchHomeXiezhenConfig(cateid: Int, sex: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getYqxjConfig(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("cateid", cateid)
                            put("sex", sex)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    homeXiezhenSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Unlike the basePostBody requests, this sends a hand-built JSON body and no baseHeaderMap
     * headers. The single base64 image is wrapped in a one-element images_list array.
     */
    fun convertPhoto(base64Image: String) {
        viewModelScope.safeLaunch(
            request = {
                val requestBody = JSONObject().apply {
                    val jsonArray = JSONArray()
                    jsonArray.put(base64Image)
                    put("images_list", jsonArray)
                    put("androdid", DeviceUtils.getAndroidId())
                    // If getDeviceOaid returns null, JSONObject.put removes the key, so oaid is
                    // then absent from the body. Most other requests call toString() on it first.
                    put("oaid", UmengClient.getDeviceOaid())
                }.toString().toRequestBody("application/json;charset=UTF-8".toMediaType())

                retrofitManager.service.convertPhoto(requestBody)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // The inner it shadows the response and refers to the ConverPhoto data.
                    // Setting isOk marks a real result, as opposed to the failure placeholder
                    // below.
                    it.data?.let {
                        it.isOk = true
                        convertPhotoSource.value = it
                    }
                } else {
                    // Failure placeholder: an empty first field, false, and the server's status
                    // and message, which observers can show. A success with null data posts
                    // nothing at all.
                    convertPhotoSource.value = ConverPhoto("", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Shrinks an image to roughly 500x500 or larger and about 100 KB, then writes it as JPEG to a
     * new file in cacheDir. It returns null when the image cannot be decoded or writing fails; an
     * IOException from creating the temp file propagates to the caller.
     */
    @Throws(IOException::class)
    fun compressImage(cacheDir: File, imagePath: String?): File? {
        // 1. 只解析图片尺寸，不加载像素
        val options = BitmapFactory.Options().apply {
            // In bounds mode decodeFile returns null and only fills outWidth and outHeight, so no
            // pixel memory is allocated. When decoding fails, both are set to -1.
            inJustDecodeBounds = true
        }
        // The return value is always null in bounds mode and is not needed.
        BitmapFactory.decodeFile(imagePath, options)

        // 2. 按目标尺寸计算采样率
        val targetWidth = 500
        val targetHeight = 500
        // Example: a 4000x3000 photo gives inSampleSize 4, so the decode below produces 1000x750.
        // An image at or below 500 on both sides keeps 1 and is decoded at full size.
        options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight)
        // This must be switched off before the second decode; otherwise that decode would also
        // return null and the method would always exit with null.
        options.inJustDecodeBounds = false // 加载实际像素
        // This is where an unreadable path ends. Its -1 bounds gave inSampleSize 1, and this
        // decode returns null, so the method returns null.
        val bitmap = BitmapFactory.decodeFile(imagePath, options) ?: return null

        // 3. 初始质量设为100
        var quality = 100
        // The compressed bytes live only in this stream. Every size check and the final file write
        // read from it.
        val baos = ByteArrayOutputStream()
        // JPEG has no alpha channel, so any transparency in the source is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        baos.toByteArray().size.toString()

        // 4. 循环降低质量，直到不超过100KB或质量降到10
        while (baos.toByteArray().size / 1024 > 100 && quality > 10) {
            baos.toByteArray().size.toString()
            // Without the reset, the new JPEG would be appended after the old bytes and the
            // measured size would only grow.
            baos.reset() // 重置输出流
            quality -= 10 // 每次质量减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        }

        // 5. 保存到缓存目录
        val timeStamp = System.currentTimeMillis().toString()
        // createTempFile puts a random part between prefix and suffix, so the name ends in the
        // timestamp plus _temp with no .jpg extension. It throws IOException if cacheDir is
        // missing or not writable; this is the exception the @Throws declares.
        val tempFile = File.createTempFile("image_", "${timeStamp}_temp", cacheDir)
        // Each call creates a new file. deleteOnExit takes effect only when the VM shuts down
        // normally.
        tempFile.deleteOnExit() // 虚拟机退出时删除临时文件

        try {
            // use closes the stream even when write throws, and the IOException is then caught
            // below.
            FileOutputStream(tempFile).use { fos ->
                fos.write(baos.toByteArray())
                fos.flush()
            }
        } catch (e: IOException) {
            e.toString()
            e.printStackTrace()
            // A write failure returns null, but the created and possibly partial temp file stays
            // in cacheDir.
            return null
        }

        return tempFile
    }

    /**
     * Picks a power of two, the kind of sample size BitmapFactory applies, keeping the decoded
     * image at least reqWidth by reqHeight. It reads outWidth and outHeight, so options must come
     * from a bounds-only decode like the one in compressImage.
     */
    fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val srcHeight = options.outHeight
        val srcWidth = options.outWidth
        var inSampleSize = 1

        // Images not larger than the target on either side keep 1. That includes the -1 bounds
        // left by a file that could not be decoded.
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            val halfHeight = srcHeight / 2
            val halfWidth = srcWidth / 2

            // Testing half the source keeps the decoded result at or above the target on both
            // sides. For 4000x3000 the halves are 2000x1500: 1 passes, 2 passes (1000, 750), 4
            // fails (500, 375 < 500), so 4 is returned. An 800x600 image fails at once (300 < 500)
            // and keeps 1.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    /**
     * Always requests page 1 with size 100, so only the first 100 items of a category are loaded;
     * this view model keeps no paging state.
     */
    fun fetchVideoListNew(category: String, type: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getVideoListNew(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            // page and size are fixed here and in fetchDanceList, fetchSingConfig
                            // and the getMaterialList methods, so changing the limit means editing
                            // each of them.
                            put("page", 1)
                            put("size", 100)
                            put("category", category)
                            put("type", type)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    videoListNewSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * The upload and request are built by createVideoRequest, which receives this view model. The
     * outcome is split as in convertPhoto: a flagged result, or a placeholder with false and an
     * empty last field.
     */
    fun createVideo(cacheDir: File, originFile: File, material_id: String) {
        viewModelScope.safeLaunch(
            request = {
                createVideoRequest(cacheDir, originFile, material_id, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        createVideoSource.value = data
                    }
                } else {
                    createVideoSource.value = CreateVideoBean(false, it.status, it.message, "")
                }
            }, onError = {
            })
    }

    /**
     * Compresses the photo on the calling thread before launching; runBlocking does not leave that
     * thread, so a main-thread caller waits for the decode and re-encode. If compression returns
     * null, the task is still sent with an empty file list. An IOException from compressImage
     * escapes from this method, and no request is launched.
     */
    fun faceSwapAiTask(cacheDir: File, file: File, type: String, material_id: String, link_index: Int) {
        val files = ArrayList<File>()
        // 先同步压缩图片，再提交任务
        runBlocking {
            // Only the compressed copy is added; this method never sends the original file.
            compressImage(cacheDir, file.absolutePath)?.let {
                files.add(it)
            }
        }
        viewModelScope.safeLaunch(
            request = {
                faceSwapAiTaskRequest(files, type, material_id, link_index, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        faceSwapAiTaskSource.value = data
                    }
                } else {
                    // The failure placeholder has an empty first field and false, followed by the
                    // server's status and message.
                    faceSwapAiTaskSource.value = XieZhenMakeBean("", false, it.status, it.message)
                }
            },
            onError = {
            })
    }

    /**
     * Passes the video URL, face files, task id, type and material id to faceMovieRequest along
     * with this view model. This method does no compression of its own.
     */
    fun makeFaceMovie(
        videoUrl: String,
        fileList: List<File>,
        task_id: String,
        type: String,
        cacheDir: File,
        material_id: String
    ) {
        viewModelScope.safeLaunch(
            request = {
                faceMovieRequest(fileList, cacheDir, videoUrl, task_id, type, material_id, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        faceMovieSource.value = data
                    }
                } else {
                    faceMovieSource.value = FaceMovie("", "", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Same flow as makeFaceMovie, but without material_id; it goes through faceMovieSucaiRequest
     * and publishes to faceMovieSucaiResult.
     */
    fun makeFaceMovieSucai(
        videoUrl: String,
        fileList: List<File>,
        task_id: String,
        type: String,
        cacheDir: File
    ) {
        viewModelScope.safeLaunch(
            request = {
                faceMovieSucaiRequest(fileList, cacheDir, videoUrl, task_id, type, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        faceMovieSucaiSource.value = data
                    }
                } else {
                    faceMovieSucaiSource.value = FaceMovie("", "", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * The work is done by photoRestoration. Its failure placeholder has five arguments, with empty
     * first and last fields.
     */
    fun restorePhoto(cacheDir: File, file: File) {
        viewModelScope.safeLaunch(
            request = {
                photoRestoration(cacheDir, file, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        photoRestorationSource.value = data
                    }
                } else {
                    photoRestorationSource.value = OldPicFixBean("", false, it.status, it.message, "")
                }
            },
            onError = {
            }
        )
    }

    /**
     * Same shape as restorePhoto, with the extra age string forwarded to ageChangeRequest. Results
     * go to a separate LiveData.
     */
    fun changeAge(cacheDir: File, file: File, age: String) {
        viewModelScope.safeLaunch(
            request = {
                ageChangeRequest(cacheDir, file, age, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        ageChangeSource.value = data
                    }
                } else {
                    ageChangeSource.value = OldPicFixBean("", false, it.status, it.message, "")
                }
            },
            onError = {
            }
        )
    }

    /**
     * runBlocking throws InterruptedException when the blocked thread is interrupted; this
     * annotation declares that exception for Java callers.
     */
    @Throws(InterruptedException::class)
    fun makeXiezhen(cacheDir: File, file: File, img: String, type: String) {
        val files = ArrayList<String>()
        // Compression runs on the calling thread and blocks it until done. An IOException from it
        // stops the method before any request is launched.
        runBlocking {
            compressImage(cacheDir, file.absolutePath)?.let {
                files.add(it.absolutePath)
            }
            files.add(img)
        }
        // XiezhenMakeRequest receives the original file and img, and the trailing () invokes the
        // object it builds.
        viewModelScope.safeLaunch(
            request = {
                XiezhenMakeRequest(cacheDir, file, img, type, this@AiCreateViewModel)()
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        xiezhenMakeSource.value = data
                    }
                } else {
                    xiezhenMakeSource.value = XiezhenResultBean("", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Passes the video URL, photo and item id to danceMakeRequest. Note that the argument order
     * differs from this method's own parameters.
     */
    fun makeDanceVideo(cacheDir: File, file: File, videoUrl: String, itemId: String) {
        viewModelScope.safeLaunch(
            request = {
                danceMakeRequest(videoUrl, cacheDir, file, itemId, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        danceMakeSource.value = data
                    }
                } else {
                    // The failure message is shown here and is also stored in the placeholder. An
                    // observer that toasts it again would show it twice.
                    Toaster.show(it.message)
                    danceMakeSource.value = DanceMakeResultBean("", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * This is the same getVideoListNew request as fetchVideoListNew and fetchSingConfig, limited to
     * the first 100 items. Only the target LiveData differs.
     */
    fun fetchDanceList(category: String, type: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getVideoListNew(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                            put("category", category)
                            put("type", type)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    danceConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Results go to singConfigs. The request body is the same as in fetchDanceList.
     */
    fun fetchSingConfig(category: String, type: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getVideoListNew(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                            put("category", category)
                            put("type", type)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    singConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * page, size and type are strings and are passed to getAiImageList as separate arguments, not
     * through basePostBody.
     */
    fun fetchImageList(page: String, size: String, type: String) {
        // If the request throws, mineWorks is set to an empty list, so the screen always gets an
        // emission after a failure.
        viewModelScope.safeLaunch(
            request = {
                val userId = UserMKHelper.getString("APP_USER_ID")
                retrofitManager.service
                    .getAiImageList(
                        baseHeaderMap(),
                        userId, page, size, type
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    mineWorksSource.value = data
                }
            },
            onError = {
                mineWorksSource.value = ArrayList()
                it.message
            }
        )
    }

    /**
     * Only true is ever published, and only when the response succeeds with non-null data;
     * failures emit nothing.
     */
    fun deleteImages(ids: ArrayList<String>) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .deleteImage(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            // The whole id list goes in one request under the singular key id.
                            put("id", ids)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    if (it.data != null) {
                        imageDeleteSource.value = true
                    }
                }
            },
            onError = {
            }
        )
    }

    /**
     * Sends the user id under the key mid, not user_id, with a fixed type string. The result
     * reuses CreateVideoBean and the same false placeholder shape as createVideo.
     */
    fun consumeCredit() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .consumeCredit(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("mid", UserMKHelper.getString("APP_USER_ID"))
                            put("androdid", DeviceUtils.getAndroidId())
                            // If getDeviceOaid returns null, toString() sends the text null rather
                            // than leaving the field out.
                            put("oaid", UmengClient.getDeviceOaid().toString())
                            put("type", "姓氏头像")
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        creditSource.value = data
                    }
                } else {
                    creditSource.value = CreateVideoBean(false, it.status, it.message, "")
                }
            },
            onError = {
            }
        )
    }

    /**
     * Publishes with postValue. It sets no isOk flag, and a failed save emits nothing.
     */
    fun saveUserData(image: String, title: String, type: String) {
        // The user id is read here on the calling thread before the launch; most other methods
        // read it inside the request block.
        val userId = UserMKHelper.getString("APP_USER_ID")
        viewModelScope.safeLaunch(
            request = {
                SaveUserDataRequest(type, this@AiCreateViewModel, title, userId, image)()
            },
            onSuccess = {
                it.data?.let { data ->
                    userDataMessage.postValue(data)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Changes the caller's bean by stamping event_time before sending, so a bean reused for
     * another report gets a new time on each call.
     */
    fun reportEvent(event: EventUploadYqhBean) {
        event.event_time = HelperUtils.getCurrentTime()
        val eventReportList = ArrayList<EventUploadYqhBean>()
        eventReportList.add(event)
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .reportEvent(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            // The server always gets a list, here with a single event. identity
                            // carries the Android id.
                            put("events", eventReportList)
                            put("identity", DeviceUtils.getAndroidId())
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.data != null) {
                    // This does not check isSuccess: any non-null data marks the report as done.
                    eventReportSource.value = true
                }
            }, onError = {
            }
        )
    }

    /**
     * Uses getHomeList with the given code. The list type is HomeXieZhenConfig, not VideoYqhBean.
     */
    fun fetchHomeBanner(code: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getHomeList(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("code", code)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    homeBannerSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Calls getMaterialList without sex and with an Int category_id. fetchVideoConfig and
     * fetchCardMan call the same endpoint with sex and a String category_id.
     */
    fun fetchNewXiezhenConfig(type: Int, category_id: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getMaterialList(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                            put("type", type)
                            put("category_id", category_id)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    newXiezhenSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * On success, the login flags are written before data is checked, so they change even when
     * data is null, while jgLoginResult becomes true only when data is present. On failure, false
     * is published and the server message is shown.
     */
    fun jgLogin(jg_code: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .jgLogin(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("androdid", DeviceUtils.getAndroidId())
                            put("jg_code", jg_code)
                            put("channel", AppChannelUtils.loadChannel())
                            put("packageName", YqhApplication.sInstance.packageName)
                            put("oaid", UmengClient.getDeviceOaid().toString())
                            put("sign", "")
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    Toaster.show("登录成功")
                    // APP_IS_PHONE_LOGIN is set here but not in wxLogin; APP_IS_WX_LOGIN and
                    // APP_IS_LOGOUT are set by both.
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_PHONE_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    if (it.data != null) {
                        jgLoginSource.value = true
                    }
                } else {
                    jgLoginSource.value = false
                    Toaster.show(it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Results go to hairConfigs, so hair screens do not overwrite the xiezhen lists from the same
     * endpoint.
     */
    fun getHairConfig(cateid: Int, sex: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getYqxjConfig(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("cateid", cateid)
                            put("sex", sex)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    hairConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Sends only user_id and publishes the single HairYqhEditBean on non-null data.
     */
    fun fetchHairstyleConfig() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getHairstyleConfig(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    hairstyleConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * This method takes folder and color first, but editHairstyleRequest takes cacheDir and file
     * first, so reordering either signature needs care.
     */
    fun editHairstyle(folder: String, color: String, cacheDir: File, file: File) {
        viewModelScope.safeLaunch(
            request = {
                editHairstyleRequest(cacheDir, file, folder, color, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        hairEditSource.value = data
                    }
                } else {
                    // The placeholder puts false first and the message fourth, a different order
                    // from the other result beans, so each placeholder constructor must be checked
                    // against its own class.
                    hairEditSource.value = HairMakeResultBean(false, it.status, "", it.message, "")
                }
            },
            onError = {
            }
        )
    }

    /**
     * Sends only user_id. A non-null OutfitMaterialBean replaces the previous one.
     */
    fun fetchOutfitMaterial() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getOutfitMaterial(
                        baseHeaderMap(),
                        basePostBody().apply { put("user_id", UserMKHelper.getString("APP_USER_ID")) }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    outfitMaterialSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * taskId may be null and is passed through as it is. data is posted with no isOk flag, and a
     * failed check posts nothing, so the observer sees no update on failure.
     */
    fun fetchFaceMovieStatus(taskId: String?) {
        viewModelScope.safeLaunch(
            request = {
                faceMovieStatusRequest(taskId, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    faceMovieStatus.postValue(it.data)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Same pattern as deleteImages: only true is published, and the ids go under the plural key
     * ids.
     */
    fun removeMaterial(ids: ArrayList<String>) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .removeMaterial(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("ids", ids)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    if (it.data != null) {
                        removeMaterialSource.value = true
                    }
                }
            },
            onError = {
            }
        )
    }

    /**
     * Sends only user_id. A non-null CardImgBean replaces the previous value.
     */
    fun fetchIdPhotoMaterial() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getIdPhotoMaterial(
                        baseHeaderMap(),
                        basePostBody().apply { put("user_id", UserMKHelper.getString("APP_USER_ID")) }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    idPhotoSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Loads the MaterialTabBean list from getMaterialCategory for the given type and code.
     */
    fun fetchTabList(type: Int, code: String) {
        type.toString()
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getMaterialCategory(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("type", type)
                            put("code", code)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    tabListSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Builds the request through makeSpecialVedio and reports into specialVideoResult with the
     * same FaceMovie placeholder as makeFaceMovie.
     */
    fun makeSpecialVideo(cacheDir: File, originFile: File, material_id: String) {
        viewModelScope.safeLaunch(
            request = {
                makeSpecialVedio(cacheDir, originFile, material_id, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        specialVideoSource.value = data
                    }
                } else {
                    specialVideoSource.value = FaceMovie("", "", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * The request is identical to fetchCardMan's; only the target LiveData differs.
     */
    fun fetchVideoConfig(type: Int, category_id: String, sex: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getMaterialList(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                            put("type", type)
                            put("sex", sex)
                            put("category_id", category_id)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    videoConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Same body as fetchVideoConfig, so two screens can hold separate material lists.
     */
    fun fetchCardMan(type: Int, category_id: String, sex: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getMaterialList(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                            put("type", type)
                            put("sex", sex)
                            put("category_id", category_id)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    cardManSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Checks no isSuccess: any non-null data is published. Errors only print a stack trace.
     */
    fun fetchTaskResult(task_id: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getXieZhenTaskResult(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("task_id", task_id)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    taskResultSource.value = data
                }
            },
            onError = {
                it.printStackTrace()
            }
        )
    }

    /**
     * Calls getYqxjResult, not getYqxjConfig, with an extra type field, and publishes a single
     * VideoResultBean.
     */
    fun fetchYqxjConfig(cateid: Int, sex: Int, type: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getYqxjResult(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("cateid", cateid)
                            put("sex", sex)
                            put("type", type)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    yqxjConfigSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * The package-qualified call selects the top-level function, not this member of the same name.
     * It passes action before type, the reverse of this method's parameters.
     */
    fun imageHandleBeautify(cacheDir: File, file: File, type: String, action: String) {
        viewModelScope.safeLaunch(
            request = {
                com.torvevia.quyhe.model.imageHandleBeautify(cacheDir, file, action, type, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        beautifySource.value = data
                    }
                } else {
                    // The toast shows the server message. The placeholder then carries the same
                    // message, false, and empty first and last fields.
                    Toaster.show(it.message)
                    beautifySource.value = FaceswapaiBean("", false, it.status, it.message, "")
                }
            },
            onError = {
            }
        )
    }

    /**
     * The only request here sent without baseHeaderMap. page_size is fixed at 20 while page comes
     * from the caller, and each result replaces the previous list instead of adding to it.
     */
    fun fetchOwnAiInfo(page: Int, task_type: Int) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getOwnAiInfo(
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", page)
                            put("page_size", 20)
                            put("task_type", task_type)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    ownAiSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Every image is compressed on the calling thread first. Files that fail to compress are
     * dropped, so files can be shorter than fileList and their indices need not line up.
     * aiCloneTaskRequest gets both lists. An IOException from compression stops the method before
     * launch.
     */
    fun createAiClone(cacheDir: File, fileList: ArrayList<File>) {
        val files = ArrayList<File>()
        // 先同步压缩所有图片，再提交任务
        runBlocking {
            fileList.forEach { file ->
                compressImage(cacheDir, file.absolutePath)?.let {
                    files.add(it)
                }
            }
        }
        viewModelScope.safeLaunch(
            request = {
                aiCloneTaskRequest(files, fileList, this@AiCreateViewModel)
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        aiCloneTaskSource.value = data
                    }
                } else {
                    aiCloneTaskSource.value = XieZhenMakeBean("", false, it.status, it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * Always page 1 with size 100, so at most the first 100 clones are listed.
     */
    fun fetchAiCloneList() {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .getAiCloneList(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("page", 1)
                            put("size", 100)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                it.data?.let { data ->
                    aiCloneListSource.value = data
                }
            },
            onError = {
            }
        )
    }

    /**
     * Publishes true on any non-null data without checking isSuccess; nothing is emitted on
     * failure.
     */
    fun deleteAiClone(task_id: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .deleteAiClone(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("task_id", task_id)
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.data != null) {
                    deleteAiCloneSource.value = true
                }
            },
            onError = {
            }
        )
    }

    /**
     * On failure only a toast is shown, and wxLoginResult never gets false. Unlike jgLogin, it
     * leaves APP_IS_PHONE_LOGIN unchanged.
     */
    fun wxLogin(wxCode: String) {
        viewModelScope.safeLaunch(
            request = {
                retrofitManager.service
                    .wxLogin(
                        baseHeaderMap(),
                        basePostBody().apply {
                            put("androdid", DeviceUtils.getAndroidId())
                            put("wx_code", wxCode)
                            put("oaid", UmengClient.getDeviceOaid().toString())
                            put("packageName", YqhApplication.sInstance.packageName)
                            put("channel", AppChannelUtils.loadChannel())
                            put("user_id", UserMKHelper.getString("APP_USER_ID"))
                            put("sign", "")
                        }.toRequestBody()
                    )
            },
            onSuccess = {
                if (it.isSuccess()) {
                    // These flags are written on success even when data is null; wxLoginResult is
                    // set only when data is present.
                    UserMKHelper.put("APP_IS_WX_LOGIN", true)
                    UserMKHelper.put("APP_IS_LOGOUT", false)
                    if (it.data != null) {
                        wxLoginSource.value = true
                    }
                } else {
                    Toaster.show(it.message)
                }
            },
            onError = {
            }
        )
    }

    /**
     * RemoveObjectsRequest is built and invoked in one expression. The outcome follows the usual
     * split between a flagged result and a false placeholder.
     */
    fun removeObjects(cacheDir: File, file: File) {
        viewModelScope.safeLaunch(
            request = {
                RemoveObjectsRequest(cacheDir, file, this@AiCreateViewModel)()
            },
            onSuccess = {
                if (it.isSuccess()) {
                    it.data?.let { data ->
                        data.isOk = true
                        removeObjectsSource.value = data
                    }
                } else {
                    removeObjectsSource.value = ClearResult("", false, it.status, it.message, "")
                }
            },
            onError = {
            }
        )
    }
}
