// Stand-in for the app's backend (see YqhServerStandIn): the in-memory accounts, orders, tasks and
// files, and the data file (data.json) with the lists that the real backend would keep.
package server

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The answer of one API call: YqhBaseResponse's status, message and data. */
class Reply(val status: Int, val message: String, val data: Any?) {
    companion object {
        /** The status that YqhBaseResponse.isSuccess stands for. */
        const val OK = 200
        const val BAD_REQUEST = 400
        const val NOT_LOGGED_IN = 401
        const val NOT_FOUND = 404
        /** Generation refused: no VIP and not enough credits (the app opens its VIP page). */
        const val NEED_VIP = 101
        /** Generation refused: VIP, but not enough credits (the app shows its credits dialog). */
        const val NEED_CREDITS = 102
        /** An order-level refusal that the app toasts (e.g. "order not paid"). */
        const val ORDER_REFUSED = 201
        /** Bank payment failed (the app reports event_bank_pay_fail). */
        const val PAY_FAILED = 202
        /** Identity data refused; the message names the ID card (the app reopens the form). */
        const val ID_REFUSED = 300

        fun ok(data: Any? = emptyMap<String, Any?>(), message: String = "成功") = Reply(OK, message, data)
        fun fail(status: Int, message: String) = Reply(status, message, null)
    }
}

class User(val id: Int, var registerTime: Long) {
    var phone = ""
    var nickname = ""
    var avatar = ""
    var sex = 0
    var bdDid = ""
    var oaid = ""
    var channel = ""
    var idCard = ""
    /** Came from an ad (is_attribute 1): offered the guide purchase page and the countdown pay float. */
    var attributed = false
    var loginTime = registerTime
    /** 0 = no VIP, Long.MAX_VALUE = permanent, else the end of the VIP in epoch millis. */
    var vipUntil = 0L
    var vipCredits = 0
    var buyCredits = 0
    var giveCredits = 0
    var deleted = false
    val creditLog = ArrayList<CreditEntry>()
    val notices = ArrayList<Notice>()

    fun isVip(now: Long) = vipUntil == Long.MAX_VALUE || vipUntil > now
    fun credits() = vipCredits + buyCredits + giveCredits
}

class CreditEntry(val type: Int, val score: Int, val content: String, val time: Long)

class Notice(val msg: String, val time: Long) {
    var read = false
}

class Order(
    val orderNum: String,
    val seq: Int,
    val userId: Int,
    /** "vip" or "credit" */
    val kind: String,
    /** "alipay", "weixin", "baofu" or "suning" */
    val channel: String,
    /** The product bean from data.json (PayYqhConfBean or CreditYqhConfBean fields). */
    val product: Map<String, Any?>,
    val money: String,
    val createTime: Long,
) {
    var paid = false
    var paidTime = 0L
    var refunded = false
    var signCancelled = false
    var signCancelTime = 0L
}

class Signing(val msgId: String, val userId: Int, val orderNum: String, val bankCode: String, val time: Long) {
    /** Set when the signing page's jump link (what the bank leads to once signed) was opened. */
    var signedTime = 0L
}

class Task(
    val id: String,
    val userId: Int,
    val label: String,
    /** true: the result is a video; false: an image. */
    val video: Boolean,
    /** task_type of v1/index/getOwnAiInfo */
    val ownType: Int,
    val resultUrl: String,
    val inputUrl: String,
    val createTime: Long,
    val clone: Boolean,
) {
    /** Set once the task is done and its work (and clone) exist. */
    var settled = false
}

class Work(val id: String, val userId: Int, val title: String, val dataType: Int, val taskId: String, val image: String)

class Clone(val taskId: String, val userId: Int, val url: String)

class Material(val id: Int, val userId: Int, val url: String, val time: Long)

class StoredFile(val contentType: String, val bytes: ByteArray)

/** The data file: stubs/server/data.json, read once per server. */
class StandInData(dir: File) {
    val root: Map<String, Any?>

    init {
        val file = File(dir, "data.json")
        check(file.isFile) { "stand-in data file not found: ${file.absolutePath}" }
        @Suppress("UNCHECKED_CAST")
        root = StandInRequest.gson.fromJson(file.readText(), Map::class.java) as Map<String, Any?>
    }

    fun map(key: String): Map<String, Any?> = root.map(key)
    fun list(key: String): List<Map<String, Any?>> = root.maps(key)

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun Map<String, Any?>.map(key: String): Map<String, Any?> = this[key] as? Map<String, Any?> ?: emptyMap()

        @Suppress("UNCHECKED_CAST")
        fun Map<String, Any?>.maps(key: String): List<Map<String, Any?>> =
            (this[key] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()

        fun Map<String, Any?>.int(key: String, default: Int = 0): Int =
            (this[key] as? Number)?.toInt() ?: this[key]?.toString()?.toDoubleOrNull()?.toInt() ?: default

        fun Map<String, Any?>.str(key: String, default: String = ""): String =
            StandInRequest.text(this[key]) ?: default
    }
}

internal fun obj(vararg pairs: Pair<String, Any?>): LinkedHashMap<String, Any?> = linkedMapOf(*pairs)

private val dateTime = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }
private val dateOnly = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }

internal fun fmtTime(t: Long): String = if (t <= 0) "" else dateTime.get().format(Date(t))
internal fun fmtDate(t: Long): String = when {
    t <= 0 -> ""
    t == Long.MAX_VALUE -> "永久"
    else -> dateOnly.get().format(Date(t))
}
