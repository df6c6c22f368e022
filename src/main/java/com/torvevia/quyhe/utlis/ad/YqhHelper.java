/*
 * Process-wide static settings read and written directly by other classes. It holds two fixed
 * constants and mutable fields for the token, device, platform, version, flags and launch count.
 */
package com.torvevia.quyhe.utlis.ad;

public class YqhHelper {

    public static final String wxAppId = "YOUR_WX_APP_ID";
    public static final String apiTag = "apiduanju";

    public static String userToken = "";
    public static String channel = "";
    public static String deviceModel = "unknown";
    public static String platformName = "website";
    public static String appVersion = "";
    public static boolean adEnabled = false;
    public static boolean debugMode = false;
    public static boolean isDownloading = false;
    /**
     * Starts at zero and changes only when other code assigns to it.
     */
    public static int launchCount = 0;
}
