package com.torvevia.quyhe.utlis

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import com.torlavik.common.utlis.UserMKHelper
import com.torvevia.quyhe.YqhConstants
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Small shared helpers.
 */
object HelperUtils {

    // --- login gates ---

    /**
     * Whether the phone-login tip is still offered: true until the user has dismissed it with its
     * Cancel option, which UtilsApp records under APP_HAS_CANCEL_PHONE_LOGIN + getUserId().
     */
    @JvmStatic
    fun isOneKeyLoginAvailable(): Boolean = !UserMKHelper.getBool("APP_HAS_CANCEL_PHONE_LOGIN" + getUserId())

    // --- per-user and per-day key suffixes, times ---

    /**
     * The stored user id, appended to keys of per-user flags.
     */
    @JvmStatic
    fun getUserId(): String = UserMKHelper.getString("APP_USER_ID")

    /**
     * Today's date as yyyyMMdd, appended to keys of once-a-day flags.
     */
    @JvmStatic
    fun todaySuffix(): String = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date())

    /**
     * The current time as yyyy-MM-dd HH:mm:ss, as sent in event_time.
     */
    @JvmStatic
    fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * The dates of the trial timeline (today, tomorrow, the day after), as M月d日.
     */
    @JvmStatic
    fun getFirstDateText(): String = dateTextAfterDays(0)

    @JvmStatic
    fun getSecondDateText(): String = dateTextAfterDays(1)

    @JvmStatic
    fun getThirdDateText(): String = dateTextAfterDays(2)

    private fun dateTextAfterDays(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return SimpleDateFormat("M月d日", Locale.getDefault()).format(calendar.time)
    }

    // --- credit cost per feature ---

    /**
     * The credit cost of a feature, by its label in the credit list loaded at start-up; 0 when the
     * label is not listed.
     */
    @JvmStatic
    fun getUseCount(name: String): Int = YqhConstants.creditList.firstOrNull { it.label == name }?.score ?: 0

    // --- misc ---

    @JvmStatic
    fun isEmpty(text: String?): Boolean = TextUtils.isEmpty(text)

    /**
     * The installed versionCode, 0 when the package lookup fails.
     */
    @JvmStatic
    fun getVersionCode(): Int {
        return try {
            val context = UtilsApp.getAppContext()
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun hasCamera(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /**
     * Draws the view as it is laid out into a PNG in the cache directory and returns its path.
     */
    @JvmStatic
    fun captureView(view: View): String {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(view.context.cacheDir, "capture_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }

    /**
     * Copies the image file into the shared Pictures folder; returns what ImageUtils.saveBitmap
     * returns, or "" when the file cannot be decoded.
     */
    @JvmStatic
    fun saveToAlbum(context: Context, path: String): String {
        val bitmap = BitmapFactory.decodeFile(path) ?: return ""
        return ImageUtils.saveBitmap(context, bitmap)
    }

    /**
     * Dims (alpha below 1) or restores the whole activity window.
     */
    @JvmStatic
    fun setWindowAlpha(alpha: Float, activity: Activity) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    /**
     * Called when the phone login page resumes. The code keeps no state here that would need
     * refreshing, so there is nothing to do.
     */
    @JvmStatic
    fun refreshOnResume() {
    }
}
