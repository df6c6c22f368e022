/*
 * Static helpers for device and UI details: system bar presence and heights, screen size, soft
 * keyboard control, unit conversions, timestamp and file size formatting, and device identifiers.
 * Most methods stand alone. getNavigationBarHeight relies on hasNavigationBar, and screenWidth
 * delegates to getScreenWidth. The shared state is the three last-tap timestamps, which the
 * isRepeatedTap methods read and overwrite to debounce clicks. They are plain static fields with
 * no synchronization.
 */
package com.torvevia.quyhe.utlis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import com.torvevia.quyhe.YqhApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

	/**
	 * Shared by isRepeatedTap1s and isRepeatedTapWithin, so a call to either one resets the mark
	 * for both.
	 */
	public static long lastTimeShort; //点击时间
	public static long lastTimeTiny; //点击时间
	public static long lastTimeLong; //点击时间
	/**
	 * 导航栏 Tag
	 */
	public static final String NAVIGATION_BAR_BG_TAG = "navigationBarBackground";


	/**
	 * Scans only the direct children of the decor view for one whose resource entry name is
	 * navigationBarBackground; children without an id are skipped.
	 */
	public static boolean hasNavigationBar(@NonNull final Activity activity) {
		ViewGroup decorView = (ViewGroup) (activity.getWindow().getDecorView());

		for (int i = 0; i < decorView.getChildCount(); i++) {
			final View child = decorView.getChildAt(i);
			String packageName = child.getContext().getPackageName();
			if (child.getId() != View.NO_ID) {
				String resourceEntryName = activity.getResources().getResourceEntryName(child.getId());
				if (NAVIGATION_BAR_BG_TAG.equals(resourceEntryName)) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * @param context     上下文
	 * @param packagename 应用包名
	 */
	public static boolean isAppOnTop(Context context, String packagename) {
		try {
			// Looks at up to 100 tasks and returns true when one has the package as both its top
			// and base activity. Any exception along the way yields false.
			ActivityManager am =
					(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			@SuppressLint("NewApi")
			List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo info : infos) {
				if (info.topActivity.getPackageName().equals(packagename) &&
						info.baseActivity.getPackageName().equals(packagename)) {
					return true;
				}
			}
		} catch (Exception ignored) {

		}
		return false;
	}

	/**
	 * 显示输入法键盘
	 */
	public static void showSoftInput(Context context, IBinder windowToken) {
		if (context == null) return;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles, so calling it while the keyboard is already shown hides it. SHOW_FORCED
		// keeps a shown keyboard open until it is explicitly hidden.
		imm.toggleSoftInputFromWindow(windowToken, InputMethodManager.SHOW_FORCED, 0);
	}

	public static void toggleSoftInput2(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

	}

    public static String formatFileSize(long size) {

        // Example: 1536 gives 1.5 KB, and 153600 gives 150 KB because results above 100 drop the
        // decimal. 2147483648 gives 2.0 GB, and negative sizes fall through to the byte form.
        // String.format uses the default locale, so the decimal separator may differ.
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", size / (1024.0f * 1024 * 1024));
        }
        if (size >= 1024 * 1024) {
            float result = size / (1024.0f * 1024);
            String format = result > 100 ? "%.0f MB" : "%.1f MB";
            return String.format(format, result);
        }
        if (size >= 1024) {
            float result = size / 1024.0f;
            String format = result > 100 ? "%.0f KB" : "%.1f KB";
            return String.format(format, result);
        }
        return String.format("%d B", size);
    }

	public static String formatTimestamp(String time) {
		// An empty string maps to epoch zero; a null string throws.
		if(time.equals(""))
			time = "0";

		@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The value may carry a fraction, which is cut to whole seconds: 12.9 becomes 12, then
		// 12000 ms. A double above Integer.MAX_VALUE is capped at that maximum. Formatting uses
		// the default time zone.
		Date da = new Date((long) (Integer.parseInt(String.valueOf((int)Double.parseDouble(time))) * 1000L));

		return sdf.format(da);
	}

	public static String formatTimestampShort(String time) {
		if(time.equals(""))
			time = "0";

		// Same conversion, with minute precision and two spaces between date and time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
		@SuppressLint("SimpleDateFormat") Date da = new Date((long) (Integer.parseInt(String.valueOf((int)Double.parseDouble(time))) * 1000L));

		return sdf.format(da);
	}

    public static String getAndroidId() {

       String aid = Settings.System.getString(YqhApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null or empty id becomes an empty string, so callers never get null.
        if (TextUtils.isEmpty(aid)) {
            aid = "";
        }
        return aid;

    }

	/**
	 * The id stored as "bddid": the Android ID, as the other version of the app stores at the same step.
	 */
	public static String getDeviceId() {
		return getAndroidId();
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getLanguage2() {
		return Locale.getDefault().getLanguage();
	}


	public static Locale[] getAvailableLocales() {
		return Locale.getAvailableLocales();
	}

	public static void observeStatusBarHeight(Activity activity, final View v) {
		final Context appContext = activity.getApplicationContext();
		final View decorView = activity.getWindow().getDecorView();
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			//获取状态栏高度
			public int statusBarHeight;
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				v.getWindowVisibleDisplayFrame(r);
				// When the visible frame is more than 100 px shorter than the root view, the
				// stored height is reset to 0. The reflection below overwrites it whenever it
				// succeeds.
				if (decorView.getRootView().getHeight() - (r.bottom - r.top) > 100) {
					statusBarHeight = 0;
				}
				try {
					// Reads the platform's status_bar_height dimen id by reflection on an internal
					// R class and converts it to pixels. On failure the exception is printed and
					// the previous value is kept.
					Class<?> c = Class.forName("com.android.internal.R$dimen");
					Object obj = c.newInstance();
					Field field = c.getField("status_bar_height");
					int x = Integer.parseInt(field.get(obj).toString());
					statusBarHeight = appContext.getResources().getDimensionPixelSize(x);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static int getNavigationBarHeight(Activity activity) {
        if (hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            // Only reached when hasNavigationBar found the bar view, so a device that defines the
            // dimen but shows no bar reports 0.
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //获取NavigationBar的高度
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// getMetrics gives the area apps can use, which may leave out system bars;
		// getRealScreenHeight returns the full height.
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int screenWidth(Context context) {
		return getScreenWidth(context);
	}

	@SuppressLint("PrivateApi")
	public static String getSerialNumber() {
		String serial = null;

		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			// SystemProperties.get is static, so the object given to invoke is ignored. serial
			// stays null if the reflection fails.
			serial = (String) get.invoke(c, "ro.serialno");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}

	public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name and returns 0 when the id is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        //获取status_bar_height的高度
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}




    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The lookup result is prefixed with "v "; the fixed fallback string is used when the
            // package lookup throws.
            versionName = "v "+ packageInfo.versionName;
        } catch (Exception e) {
            versionName = "v 1.0.1";
        }
        return versionName;
    }

	/**
	 * 通过反射获取屏幕真实高度
	 *
	 * @return 返回屏幕真实高度的像素值，失败时为 0。
	 */
	public static int getRealScreenHeight(Context context) {
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		Class<?> c;
		int realHeight = 0;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			// After this call, heightPixels includes the system bar areas that getScreenHeight
			// leaves out.
			method.invoke(display, metrics);
			realHeight = metrics.heightPixels;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return realHeight;
	}

	/**
	 * 隐藏输入法键盘
	 */
	public static void hideSoftInput(Context context, IBinder windowToken) {
		if (context == null) return;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(Activity activity){
		if (activity!=null){
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Nothing is hidden unless the manager is active and a focused view with a window
			// token exists. HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on
			// screen.
			if (inputMethodManager.isActive() && activity.getCurrentFocus()!=null){
				if (activity.getCurrentFocus().getWindowToken()!=null){
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboardSafely(Activity activity){
		if (activity!=null){
	        // Same steps as hideKeyboard, but any exception is swallowed.
	        try {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive() && activity.getCurrentFocus()!=null){
                    if (activity.getCurrentFocus().getWindowToken()!=null){
                        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }catch (Exception e){
	        }

		}
	}

	public static boolean isRepeatedTap3s() {// 3s
		long time = System.currentTimeMillis();
		long timeD = time - lastTimeLong;
		// Returns true within 3000 ms of the last accepted tap, without moving that mark, so a
		// burst is measured from its first tap. The first call (mark 0) counts as a fresh tap and
		// records the time, as does a clock that went back (timeD <= 0).
		if (0 < timeD && timeD < 3000) {
			return true;
		} else {
			lastTimeLong = time;
		}
		return false;
	}

	public static boolean isRepeatedTap1s() {// 1s
		long time = System.currentTimeMillis();
		long timeD = time - lastTimeShort;
		if (0 < timeD && timeD < 1000) {
			return true;
		} else {
			lastTimeShort = time;
		}
		return false;
	}

	/**
	 * Uses the same lastTimeShort as isRepeatedTap1s, so the two share one mark with different
	 * window widths. An ms of 0 or less never reports a repeat.
	 */
	public static boolean isRepeatedTapWithin(int ms) {
		long time = System.currentTimeMillis();
		long timeD = time - lastTimeShort;
		if (0 < timeD && timeD < ms) {
			return true;
		} else {
			lastTimeShort = time;
		}
		return false;
	}

	public static boolean isRepeatedTap100ms() {// 100ms
		long time = System.currentTimeMillis();
		// This window has its own mark, independent of the other two.
		long timeD = time - lastTimeTiny;
		if (0 < timeD && timeD < 100) {
			return true;
		} else {
			lastTimeTiny = time;
		}
		return false;
	}

	/**
	 * 验证是否为合法数字（小数，负数，正数）
	 */
	public static boolean isValidDecimal(String str) {
		try {
			// Accepts forms such as -12.5, 3 and 1e3. Text such as 12a, or null, throws inside the
			// constructor and gives false.
			new BigDecimal(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dp(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive results to the nearest whole number; for
		// example, 100 px at density 3 gives 33.83, which becomes 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 sp
	 */
	public static int px2sp(Context context, int pxVal) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Example: 42 px at scaledDensity 3 gives 14.
		return Math.round((pxVal / fontScale));
	}

	public static void setSoftInputHidden(Window window) {
		if (window == null) return;
		// Asks for the keyboard to be hidden when the window is entered.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
	 */
	public static int sp2px(Context context, int spVal) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

		// Example: 14 sp at scaledDensity 2.75 gives 38.5, which rounds to 39.
		return Math.round(spVal * fontScale);
	}

	/**
	 * 根据手机的分辨率从dp的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example: 16 dp at density 2.75 gives 44 plus 0.5, which truncates to 44.
		return (int) (dpValue * scale + 0.5f);
	}

}
