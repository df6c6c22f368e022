/*
 * Sends analytics events through the GravityEngine SDK held by the application class. Each report
 * method builds a JSONObject of properties and fetches the SDK instance. If the instance exists,
 * it tracks one named event and flushes straight after. When the SDK has not been created, the
 * event is dropped with no error. A JSONException while building the properties is rethrown as an
 * unchecked exception.
 */
package com.torvevia.quyhe.utlis;

import cn.gravity.android.GravityEngineSDK;

import com.torvevia.quyhe.YqhApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReportUtils {

    /**
     * Records a one-key login, with the current time from HelperUtils under login_date_time.
     */
    public static void reportOneKeyLogin() {
        JSONObject properties= new JSONObject();
        try {
            properties.put("login_date_time", HelperUtils.getCurrentTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // This is null until the application has created the SDK, and the event is then not
        // recorded.
        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_one_key_login", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * Same payload as reportOneKeyLogin, but tracked under the phone login event name.
     */
    public static void reportLogin() {
        JSONObject properties= new JSONObject();
        try {
            properties.put("login_date_time", HelperUtils.getCurrentTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_phone_login", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * Same login_date_time payload, tracked as user_wx_login.
     */
    public static void reportWxLogin() {
        JSONObject properties= new JSONObject();
        try {
            properties.put("login_date_time", HelperUtils.getCurrentTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_wx_login", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * 首次弹出会员引导页
     */
    public static void reportFirstShowVipGuide() {
        // The property key here is show_date_time rather than the login_date_time the login events
        // use.
        JSONObject properties= new JSONObject();
        try {
            properties.put("show_date_time", HelperUtils.getCurrentTime());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("first_show_vip_guide_page", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * Both values go in as given, so the price is sent as a string. A null argument leaves its key
     * out, because JSONObject.put removes the mapping on null.
     */
    public static void reportVipPay(String price,String vipType) {
        JSONObject properties= new JSONObject();
        try {
            properties.put("vip_money", price);
            properties.put("vip_pay_type", vipType);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_vip_pay", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * Only the amount is sent, under yingdou_money.
     */
    public static void reportYingdouPay(String price) {
        JSONObject properties= new JSONObject();
        try {
            properties.put("yingdou_money", price);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_yingdou_pay", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * func names the feature used. reportClick calls this method too, so clicks and calls arrive
     * as the same user_make_func event.
     */
    public static void reportFunctionCall(String func) {
        JSONObject properties= new JSONObject();
        try {
            properties.put("func_name", func);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        GravityEngineSDK gravityEngineSDK = YqhApplication.Companion.getGravitySdk();
        if(gravityEngineSDK != null) {
            gravityEngineSDK.track("user_make_func", properties);
            gravityEngineSDK.flush();
        }
    }

    /**
     * A "make" button click on a feature page, reported like reportFunctionCall.
     */
    public static void reportClick(String func) {
        reportFunctionCall(func);
    }
}
