/*
 * Collects device and environment facts for an Android app as static helpers on a companion
 * object, mostly reading them straight from platform services, Build fields, Runtime, /proc files
 * or shell commands. The MAC lookup chains four sources in a fixed order and uses
 * "02:00:00:00:00:00" as a shared "no answer" sentinel that every source can return and the shared
 * validity check rejects. getDeviceInfo is the aggregator: it calls most of the other getters once
 * and flattens their results into a String map keyed by header-style names. Several helpers reach
 * the application context through YqhApplication.getInstance() rather than a passed Context, so
 * they need that instance to exist before they are called.
 */
package com.torvevia.quyhe.utlis

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.text.format.Formatter
import androidx.annotation.RequiresPermission
import com.torvevia.quyhe.YqhApplication
import com.torvevia.umeng.UmengClient
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

class PhoneUtils {
    companion object {
        @RequiresPermission(allOf = [Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE])
        fun getMacStub(): String {
            // 始终抛出 NullPointerException
            val macAddress: String? = null
            return macAddress!!
        }

        /**
         * Tries four sources in order (wlan0 interface, the interface owning the first local IPv4
         * address, WifiManager, then the shell) and returns the first value that passes
         * isValidMac. Callers can pass extra addresses in excepts to have them treated as invalid.
         * The result is "" when no source yields a usable value.
         */
        @RequiresPermission(allOf = [Manifest.permission.ACCESS_WIFI_STATE])
        fun getMacAddress(vararg excepts: String): String {
            val wlanMac = getWlanMacAddress()
            if (isValidMac(wlanMac, excepts)) {
                return wlanMac
            }
            val inetAddressMac = getMacByInetAddress()
            if (isValidMac(inetAddressMac, excepts)) {
                return inetAddressMac
            }
            val wifiMac = getWifiMacAddress()
            if (isValidMac(wifiMac, excepts)) {
                // The non-null assertion holds here because isValidMac has just rejected null and
                // empty values.
                return wifiMac!!
            }
            val shellMac = getMacFromShell()
            return if (isValidMac(shellMac, excepts)) {
                shellMac
            } else ""
        }

        /**
         * The excepts vararg receives the caller's whole array as one element, so the loop runs
         * once over that array. A value is rejected when it is null or empty, equals the sentinel,
         * or matches any excepted string exactly, case included.
         */
        private fun isValidMac(mac: String?, vararg excepts: Array<out String>): Boolean {
            if (TextUtils.isEmpty(mac)) {
                return false
            }
            if ("02:00:00:00:00:00" == mac) {
                return false
            }
            for (except in excepts) {
                if (except.any { it == mac }) {
                    return false
                }
            }
            return true
        }

        @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
        private fun getWifiMacAddress(): String? {
            try {
                val wifi: WifiManager = YqhApplication.getInstance()
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                // connectionInfo may be null, and macAddress may be empty; both fall through to
                // the sentinel, as does any exception thrown while reading them.
                val info: WifiInfo? = wifi.connectionInfo
                if (info != null) {
                    val macAddress: String? = info.macAddress
                    if (!TextUtils.isEmpty(macAddress)) {
                        return macAddress
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "02:00:00:00:00:00"
        }

        /**
         * Scans every interface for one named wlan0, ignoring case. An interface with no hardware
         * address is skipped and the scan continues rather than stopping.
         */
        private fun getWlanMacAddress(): String {
            try {
                val nifs: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                while (nifs.hasMoreElements()) {
                    val netWork: NetworkInterface? = nifs.nextElement()

                    // 判断是否是 wlan0 接口
                    if (netWork != null && netWork.getName().equals("wlan0", ignoreCase = true)) {
                        val hardwareAddress: ByteArray? = netWork.getHardwareAddress()
                        if (hardwareAddress == null || hardwareAddress.size <= 0) {
                            continue
                        }
                        val buf = StringBuilder()
                        for (b in hardwareAddress) {
                            // Each byte becomes two lowercase hex digits plus a colon, e.g. bytes
                            // 0x0A, 0x1B give "0a:1b:". The substring below drops the trailing
                            // colon, leaving "0a:1b".
                            buf.append(String.format("%02x:", b))
                        }
                        return buf.substring(0, buf.length - 1)
                    }
                }
            } catch (e: Exception) {
                // 忽略异常
                e.printStackTrace()
            }
            return "02:00:00:00:00:00"
        }

        /**
         * Same formatting as getWlanMacAddress, but the interface is found through the address
         * chosen by getLocalInetAddress instead of by name. A null address, a null interface or a
         * missing hardware address all lead to the sentinel.
         */
        private fun getMacByInetAddress(): String {
            try {
                val inetAddress = getLocalInetAddress()
                if (inetAddress != null) {
                    val netWork = NetworkInterface.getByInetAddress(inetAddress)
                    if (netWork != null) {
                        val hardwareAddress = netWork.hardwareAddress
                        if (hardwareAddress != null && hardwareAddress.isNotEmpty()) {
                            val buf = StringBuilder()
                            for (b in hardwareAddress) {
                                buf.append(String.format("%02x:", b))
                            }
                            return buf.substring(0, buf.length - 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return "02:00:00:00:00:00"
        }

        /**
         * Picks the first address, in enumeration order, that is on an interface that is up, is
         * not loopback, and whose text form contains no colon, which excludes IPv6 literals.
         * Returns null when nothing matches or a SocketException is thrown.
         */
        private fun getLocalInetAddress(): InetAddress? {
            var addr: InetAddress? = null
            try {
                val en: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
                outer@ while (en.hasMoreElements()) {
                    val nif: NetworkInterface = en.nextElement()
                    if (nif.isUp) {
                        val enumIpAddr: Enumeration<InetAddress> = nif.getInetAddresses()
                        while (enumIpAddr.hasMoreElements()) {
                            val inetAddress: InetAddress = enumIpAddr.nextElement()
                            if (!inetAddress.isLoopbackAddress() && inetAddress.hostAddress
                                    .indexOf(':') < 0
                            ) {
                                addr = inetAddress
                                // The labelled break leaves both loops at once so the first match
                                // is kept.
                                break@outer
                            }
                        }
                    }
                }
            } catch (ex: SocketException) {
                ex.printStackTrace()
            }
            return addr
        }

        //通过getprop / cat获取mac地址
        private fun getMacFromShell(): String {
            // A result code of 0 from execCommand is taken as success. The interface name reported
            // by the wifi.interface property is then substituted into the sysfs path read below.
            var serviceName: String? = null
            val resultGetProp = execCommand("getprop wifi.interface", false)
            if (resultGetProp.result == 0) {
                serviceName = resultGetProp.successMsg
            }
            if (serviceName != null) {
                val resultCat = execCommand("cat /sys/class/net/$serviceName/address", false)
                if (resultCat.result == 0) {
                    // An empty output counts as failure and falls through to the sentinel.
                    if (resultCat.successMsg.length > 0) {
                        return resultCat.successMsg
                    }
                }
            }
            return "02:00:00:00:00:00"
        }


        /**
         * Integer division happens before the conversion to Double, so the fraction is lost:
         * 1,610,612,736 bytes gives 1536 and then 1536.0. Both storage figures describe the volume
         * that holds the app's files directory.
         */
        fun getTotalStorage(context: Context): Double {
            val stat = StatFs(context.filesDir.path)
            val totalBytes = stat.totalBytes
            return (totalBytes / 1024 / 1024).toDouble() // 转换为MB
        }

        fun getAvailableStorage(context: Context): Double {
            val stat = StatFs(context.filesDir.path)
            val availableBytes = stat.availableBytes
            return (availableBytes / 1024 / 1024).toDouble() // 转换为MB
        }

        /**
         * Returns the raw TelephonyManager SIM_STATE_* constant, not a text label.
         */
        fun getSimState2(context: Context): Int {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return telephonyManager.simState
        }

        /**
         * 获取热点bssid
         *
         * @return
         */
        fun getBssid(context: Context): String? {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo: WifiInfo = wifiManager.connectionInfo
            return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) wifiInfo.bssid else wifiInfo.bssid
        }

        /**
         * 获取ip地址
         *
         * @return
         */

        fun getIpAddress2(context: Context): String {
            // The IPv4 address comes from WifiManager as an int, and Formatter turns it into
            // dotted text.
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var ipAddress = wifiManager.connectionInfo.ipAddress
            return Formatter.formatIpAddress(ipAddress)
        }

        /**
         * 获取wifi 是否可用
         *
         * @return
         */
        fun isWifiEnabled2(): Boolean {
            val wifiManager = YqhApplication.getInstance().getSystemService(Context.WIFI_SERVICE) as WifiManager
            return wifiManager.isWifiEnabled
        }

        /**
         * 获取手机信息
         *
         * @param context
         * @return
         */
        fun getDeviceInfo(context: Context): HashMap<String, String> {
            // Every value is computed eagerly in this call, so an exception from any getter
            // propagates out and no map is returned.
            val deviceInfo = HashMap<String, String>()
            deviceInfo["X-OS-Version"] = getOsVersion()
            deviceInfo["X-Device-Model"] = getDeviceModel()
            deviceInfo["X-CPU-Freq"] = getBogoMips().toString()
            // 获取总内存
            deviceInfo["X-Total-Memory"] = getTotalMemory().toString()
            deviceInfo["X-Available-Memory"] = getFreeHeapMemory().toString()
            deviceInfo["X-Apk-Max-Memory"] = getMaxHeapMemory().toString()
            deviceInfo["X-Apk-Available-Memory"] = getTotalRuntimeMemory().toString()
            // 获取屏幕分辨率信息
            deviceInfo["X-Screen-Resolution"] = getScreenResolution(context)

            deviceInfo["X-Network-Type"] = getNetworkType(context)
            deviceInfo["X-USB-Connected"] = isUsbConnected(context).toString()
            val isEmulator = isEmulator()
            // Boolean checks are encoded as "1"/"0" here, while X-USB-Connected uses
            // "true"/"false" from toString().
            deviceInfo["X-Is-Emulator"] = if (isEmulator) "1" else "0"
            deviceInfo["X-Battery-Level"] = getBatteryLevel(context).toString()
            deviceInfo["X-Is-Root"] = if (isRooted()) "1" else "0"
            deviceInfo["X-Total-Storage"] = getTotalStorage(context).toString()
            deviceInfo["X-Available-Storage"] = getAvailableStorage(context).toString()
            deviceInfo["X-OAID"] = UmengClient.getDeviceOaid().toString()
            deviceInfo["X-Android-ID"] = DeviceUtils.getAndroidId()
            // X-MAC is always set to an empty string; getMacAddress is not called here.
            deviceInfo["X-MAC"] = ""
            deviceInfo["X-IP"] = getIpAddress2(context)
            // Milliseconds since the epoch, taken when the map is built.
            deviceInfo["X-Timestamp"] = System.currentTimeMillis().toString()
            return deviceInfo
        }

        /**
         * 获取厂商
         *
         * @return
         */
        fun getManufacturer(): String {
            return Build.MANUFACTURER
        }

        /**
         * 获取手机型号
         *
         * @return
         */
        fun getDeviceModel(): String {
            var model: String? = Build.MODEL //手机型号
            if (model != null) {
                // The trim drops leading and trailing control and space characters, then the regex
                // removes any remaining whitespace, so "Pixel 7 Pro" becomes "Pixel7Pro".
                model = model.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
                //清除空格
            }
            return if (model != null) model else ""
        }

        /**
         * 获取系统版本号
         *
         * @return
         */
        fun getOsVersion(): String {
            return Build.VERSION.RELEASE
        }

        /**
         * 获取SDK版本
         *
         * @return
         */
        val sdkVersion: Int
            get() = Build.VERSION.SDK_INT

        /**
         * 获取CPU主频
         * @return
         */
        fun getBogoMips(): Long {
            // Reads /proc/cpuinfo until the first line starting with "BogoMIPS", then strips every
            // non-digit. A decimal point is removed too, so "BogoMIPS : 38.40" yields 3840. If no
            // such line exists, the result is 0.
            var cpuInfo = BufferedReader(FileReader("/proc/cpuinfo")).use { reader ->
                reader.lineSequence().find { it.startsWith("BogoMIPS") }
            }?.let { line ->
                line.replace("\\D+".toRegex(), "")
            }

            return cpuInfo?.toLong() ?: 0L
        }

        /**
         * 是否插入USB
         * @param context
         * @return
         */
        fun isUsbConnected(context: Context): Boolean {
            // Reports true when the USB host device list is non-empty, i.e. when devices are
            // attached to this device as host.
            var manager =
                context.getSystemService(Context.USB_SERVICE) as android.hardware.usb.UsbManager
            var deviceList = manager.deviceList
            return deviceList.isNotEmpty()

        }
        fun isDevelopmentEnabled(): Boolean {
                // The global developer-options setting is read with 0 as the default, so a missing
                // setting counts as disabled.
                return Settings.Global.getInt(YqhApplication.getInstance().getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0
        }

        /**
         * 获取网络类型
         * @param context
         * @return
         */
        fun getNetworkType(context: Context): String {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // Only a connected network of TYPE_MOBILE yields "mobile". Every other case, including
            // no active network, yields "wifi".
            if (networkInfo != null && networkInfo.isConnected) {
                when (networkInfo.type) {

                    ConnectivityManager.TYPE_MOBILE -> return "mobile"
                }
            }
            return "wifi"
        }

        /**
         * 判断设备是否为模拟器
         *
         * @return 是否为模拟器
         */
        fun isEmulator(): Boolean {
            // Build-property heuristic: buildOk stays true only if none of the fingerprint, model,
            // manufacturer, brand/device or product patterns match. Fingerprint tests are
            // case-insensitive; the model and manufacturer tests are case-sensitive.
            val buildOk = !Build.FINGERPRINT.startsWith("generic") && !Build.FINGERPRINT.lowercase(
                Locale.getDefault()
            ).contains("vbox") && !Build.FINGERPRINT.lowercase(Locale.getDefault())
                .contains("test-keys") && !Build.MODEL.contains("google_sdk") && !Build.MODEL.contains(
                "Emulator"
            ) && !Build.MODEL.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains(
                "Genymotion"
            ) && !(Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) && "google_sdk" != Build.PRODUCT
            // The checks run from cheapest to most expensive, and the first one that hits returns
            // true. Properties come first, then operator name, then dialer resolution, and finally
            // the cpuinfo read in a separate process.
            if (!buildOk) {
                return true
            }
            var telephonyManager = YqhApplication.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operatorName = telephonyManager.networkOperatorName
            if (operatorName != null && operatorName.equals("android", ignoreCase = true)) {
                return true
            }
            // A device with no activity able to handle ACTION_DIAL for a tel: URI is treated as an
            // emulator.
            val intent = Intent()
            intent.setData(Uri.parse("tel:123456"));
            intent.setAction(Intent.ACTION_DIAL);
            // 无拨号应用
            if (intent.resolveActivity(YqhApplication.getInstance().getPackageManager()) == null) {
                return true
            }
            val isX86 = isX86Cpu()
            if (isX86) {
                return true
            }
            return false
        }

        /**
         * 判断CPU是否为x86架构（intel/amd）
         *
         * @return 是否为x86架构
         */
        fun isX86Cpu(): Boolean {
            // getCpuInfo returns lowercased text, so plain lowercase "intel" and "amd" match any
            // casing in the file. An empty string from a failed read gives false.
            val cpuInfo = getCpuInfo()
            return cpuInfo.contains("intel") || cpuInfo.contains("amd")
        }

        /**
         * 获取cpu信息
         *
         * @return 返回cpu信息，若获取失败，返回空字符串
         */
        fun getCpuInfo(): String {
            var cpuInfo = ""
            try {
                // Runs cat in a separate process instead of reading the file directly. Lines are
                // appended without separators, so the text of adjacent lines runs together.
                val args = arrayOf("/system/bin/cat", "/proc/cpuinfo")
                val pb = ProcessBuilder(*args)
                val process = pb.start()
                val sb = StringBuilder()
                var readLine: String?
                val responseReader = BufferedReader(
                    InputStreamReader(
                        process.inputStream, "utf-8"
                    )
                )
                try {
                    while (responseReader.readLine().also { readLine = it } != null) {
                        sb.append(readLine)
                    }
                } finally {
                    // The finally block closes both streams and destroys the process even if
                    // reading throws. An IOException leaves cpuInfo as "".
                    responseReader.close()
                    process.errorStream.close()
                    process.destroy()
                }
                cpuInfo = sb.toString().lowercase(Locale.getDefault())
            } catch (e: IOException) {
            }
            return cpuInfo
        }

        /**
         * 判断设备是否root
         *
         * @return 是否root
         */
        fun isRooted(): Boolean {
            // Each entry ends in a slash so that appending "su" forms a full path such as
            // /system/bin/su. The method reports rooted when any one of these files exists.
            val paths = arrayOf(
                "/system/bin/",
                "/system/xbin/",
                "/sbin/",
                "/system/sd/xbin/",
                "/system/bin/failsafe/",
                "/data/local/xbin/",
                "/data/local/bin/",
                "/data/local/",
                "/system/sbin/",
                "/usr/bin/",
                "/vendor/bin/"
            )
            for (path in paths) {
                val file = File(path + "su")
                if (file.exists()) {
                    return true
                }
            }
            return false
        }

        /**
         * 设置wifi开关
         * @param enabled true表示打开wifi，false表示关闭wifi
         */
        @RequiresPermission(Manifest.permission.CHANGE_WIFI_STATE)
        fun setWifiEnabled(enabled: Boolean) {
            val wifiManager: WifiManager = YqhApplication.getInstance()
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Returns early when Wi-Fi is already in the requested state, so setWifiEnabled is
            // only called on a real change.
            if (enabled == wifiManager.isWifiEnabled) {
                return
            }
            wifiManager.setWifiEnabled(enabled)
        }

        @SuppressLint("MissingPermission", "HardwareIds")
        fun getDeviceId(context: Context): String {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Chooses the identifier by API level: deviceId below 26, imei for 26 through 28, and
            // Settings.Secure ANDROID_ID from 29 on. A null from any branch becomes "".
            val deviceId: String? = if (Build.VERSION.SDK_INT < 26) {
                telephonyManager.deviceId
            } else if (Build.VERSION.SDK_INT in 26..28) {
                telephonyManager.imei
            } else {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
            return deviceId ?: ""
        }
        /**
         * 获取可用内存大小
         *
         * @return 单位MB
         */
        fun getFreeHeapMemory(): Double {
            // Runtime figures are in bytes and are floored to whole megabytes before conversion,
            // like the storage helpers. freeMemory, totalMemory and maxMemory describe this
            // process's heap only.
            return (Runtime.getRuntime().freeMemory() / 1024 / 1024).toDouble() // APP运行时的Runtime的空闲内存
        }



        /**
         * 获取已分配内存大小
         *
         * @return 单位MB
         */
        fun getTotalRuntimeMemory(): Double {
            return (Runtime.getRuntime().totalMemory() / 1024 / 1024).toDouble() // APP运行时的Runtime的总内存
        }
        /**
         * 获取最大可用内存大小
         *
         * @return 单位MB
         */
        fun getMaxHeapMemory(): Double {
            return (Runtime.getRuntime().maxMemory() / 1024 / 1024).toDouble()
        }
        /**
         * 获取屏幕分辨率
         */
        fun getScreenResolution(context: Context): String {
            val displayMetrics = context.resources.displayMetrics
            var screenWidth = displayMetrics.widthPixels
            var screenHeight = displayMetrics.heightPixels
            // Produces width then height in pixels, e.g. "1080x2400".
            return "$screenWidth" + "x$screenHeight"
        }

        /**
         * 获取总内存大小
         *
         * @return 单位MB
         */
        fun getTotalMemory(): Double {
            // useLines closes the reader once the lambda finishes. The first MemTotal line is
            // reduced to its digits, e.g. "MemTotal: 3887540 kB" gives 3887540 kB, which divides
            // to 3796 MB. If the line is missing, the result is 0.0.
            var reader = BufferedReader(FileReader("/proc/meminfo"))
            val memTotal = reader.useLines { lines ->
                var memTotalLine = lines.firstOrNull {
                    it.startsWith("MemTotal:")
                }
                memTotalLine?.replace("\\D+".toRegex(), "") ?: "0"
            }
            return (memTotal.toLong() / 1024).toDouble()
        }

        /**
         * 是否是大屏幕
         * @return true表示大屏幕，false表示小屏幕
         */
        fun isLargeScreen(): Boolean {
            // After masking, the value is the screen size class. A result of 3 or more means
            // SCREENLAYOUT_SIZE_LARGE or SCREENLAYOUT_SIZE_XLARGE. This reads the system
            // Resources, not an app Context.
            return (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= 3
        }

        /**
         * 获取电池电量
         *
         * @return 电量，获取失败返回-1
         */
        fun getBatteryLevel(context: Context): Int {
            // Passing a null receiver does not register anything. It only returns the last sticky
            // ACTION_BATTERY_CHANGED intent, so there is nothing to unregister.
            val batteryStatus: Intent? = IntentFilter(Intent.ACTION_BATTERY_CHANGED).let { ifilter ->
                context.registerReceiver(null, ifilter)
            }
            // This is the raw EXTRA_LEVEL value, not divided by EXTRA_SCALE. A missing intent or
            // extra gives -1.
            return batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        }


        /**
         * 执行shell命令
         *
         * @param command     命令
         * @param isRooted    是否需要root权限执行
         * @return
         */
        fun execCommand(command: String?, isRooted: Boolean): ShellUtils.CommandResult {
            // Delegates directly to ShellUtils.execCmd, passing isRooted through unchanged.
            // getMacFromShell relies on the returned result and successMsg.
            return ShellUtils.execCmd(command, isRooted)

        }

        /**
         * Build.SUPPORTED_ABIS lists the ABIs the device supports, in order of preference.
         */
        val supportedAbis: Array<String>
            /**
             * 获取设备的所有支持架构
             *
             * 如：
             * arm64-v8a
             * armeabi-v7a
             * armeabi
             *
             * @return 包含设备所有支持架构的字符串数组
             */
            get() = Build.SUPPORTED_ABIS
    }
}
