// Stand-in for ByteDance AppConvert (com.bytedance.ads.convert), which no registry here serves:
// the members the app calls; it only keeps the settings.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {

    private boolean enableLog;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public boolean isEnableLog() {
        return enableLog;
    }
}
