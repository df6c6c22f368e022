// Stand-in for the ByteDance Hume channel reader (com.bytedance.hume.readapk), which no registry
// here serves: the members the app calls. The real one reads a channel written into the APK
// signing block; this one finds none and returns "" (the app treats empty as "no channel").
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {}

    public static String getChannel(Context context) {
        return "";
    }
}
