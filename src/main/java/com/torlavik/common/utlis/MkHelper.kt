/*
 * Wraps an MMKV store with typed getters that fill in defaults and a put that dispatches on the
 * value's type. Subclasses choose the store by implementing getMmkv, which every member calls
 * afresh rather than caching. Missing keys read as false, 0, an empty string or an empty set, but
 * getBytes and getParcelable can return null.
 */
package com.torlavik.common.utlis

import android.os.Parcelable
import com.tencent.mmkv.MMKV
import java.util.Collections

abstract class MkHelper {

    abstract fun getMmkv(): MMKV

    fun clearAll() {
        getMmkv().clearAll()
    }

    fun getBool(key: String): Boolean {
        return getMmkv().decodeBool(key, false)
    }

    fun getBool(key: String, value: Boolean): Boolean {
        return getMmkv().decodeBool(key, value)
    }

    fun getBytes(key: String): ByteArray? {
        return getMmkv().decodeBytes(key)
    }

    fun getDouble(key: String): Double {
        return getMmkv().decodeDouble(key, 0.0)
    }

    fun getFloat(key: String): Float {
        return getMmkv().decodeFloat(key, 0F)
    }

    /**
     * A null default falls back to 0, so decodeInt(key, null) and decodeInt(key) agree.
     */
    fun decodeInt(key: String, integer: Int? = 0): Int {
        return getMmkv().decodeInt(key, integer ?: 0)
    }

    fun getLong(key: String): Long {
        return getMmkv().decodeLong(key, 0L)
    }

    fun <T : Parcelable> getParcelable(key: String, tClass: Class<T>): T? {
        return getMmkv().decodeParcelable(key, tClass)
    }

    fun getString(key: String): String {
        return getMmkv().decodeString(key, "").toString()
    }

    fun getString(key: String, value: String): String {
        return getMmkv().decodeString(key, value).toString()
    }

    fun getStringSet(key: String): Set<String>? {
        return getMmkv().decodeStringSet(key, Collections.emptySet())
    }

    /**
     * A null value returns early without touching the store, so any value already under the key is
     * kept rather than removed.
     */
    fun <T : Parcelable> putParcelable(key: String, t: T?) {
        if (t == null) {
            return
        }
        getMmkv().encode(key, t)
    }


    /**
     * Values of any other type, and null, are ignored without notice. Because putString forwards
     * here, putString(key, null) leaves the old entry in place.
     */
    fun put(key: String, value: Any?) {
        when (value) {
            is String -> getMmkv().encode(key, value)
            is Float -> getMmkv().encode(key, value)
            is Boolean -> getMmkv().encode(key, value)
            is Int -> getMmkv().encode(key, value)
            is Long -> getMmkv().encode(key, value)
            is Double -> getMmkv().encode(key, value)
            is ByteArray -> getMmkv().encode(key, value)
            is Parcelable -> getMmkv().encode(key, value)
        }
    }

    fun putStringSet(key: String, sets: MutableSet<String>?) {
        if (sets == null) {
            return
        }
        getMmkv().encode(key, sets)
    }

    fun remove(key: String) {
        getMmkv().removeValueForKey(key)
    }

    // The call forms the screens use, each delegating to the member above that does the job.
    fun getBoolean(key: String, value: Boolean = false): Boolean = getBool(key, value)
    fun getInt(key: String, value: Int = 0): Int = decodeInt(key, value)
    fun putString(key: String, value: String?) = put(key, value)

}
