/*
 * Event record; event_result and event_params may be omitted and then default to null.
 */
package com.torvevia.quyhe.bean

import java.util.ArrayList

data class EventUploadYqhBean(
    val event_key: String,
    val event_type: String,
    val event_name: String,
    val event_result: String? = null,
    val event_params: ArrayList<String>? = null,
) {
    /**
     * This property is declared in the body, so equals, hashCode, toString and copy ignore it, and
     * it starts as null.
     */
    var event_time: String? = null
}
