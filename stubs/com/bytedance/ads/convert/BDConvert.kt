// Stand-in for ByteDance AppConvert (com.bytedance.ads.convert), which no registry here serves:
// the members the app calls; it reports no conversions.
package com.bytedance.ads.convert

import android.app.Activity
import android.content.Context
import com.bytedance.ads.convert.config.BDConvertConfig

object BDConvert {

    fun init(context: Context, config: BDConvertConfig, activity: Activity?) {
    }
}
