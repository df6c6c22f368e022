// Stand-in for the Gravity Engine analytics SDK (cn.gravity.android), which no registry here
// serves: the members the app calls; it sends nothing.
package cn.gravity.android;

import org.json.JSONObject;

public class GravityEngineSDK {

    public void track(String eventName, JSONObject properties) {
    }

    public void flush() {
    }
}
