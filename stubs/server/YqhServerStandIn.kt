// Stand-in for the app's own backend, the server behind network/YqhHttpService (base URL
// ".../api/yingquhe/"), which cannot be reached here. It runs on the JDK's HttpServer at
// 127.0.0.1, keeps accounts, orders, credits, materials, works and AI tasks in memory and answers in
// the shapes of the app's beans (YqhBaseResponse: status, message, data; status 200 = success).
// Template, category, banner and product lists come from data.json beside this file; the files it
// serves itself are in files/. No AI model runs: a generation stores the uploaded image and its task
// ends done with that image, or with a video from the data, as result. Payment stays unpaid: only the
// test-only methods below (plain method calls, no HTTP route) mark an order paid, make a user VIP or
// add credits.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import server.StandInData.Companion.int
import server.StandInData.Companion.maps
import server.StandInData.Companion.str

class YqhServerStandIn(private val dataDir: File = File("stubs/server")) {

    internal val data = StandInData(dataDir)
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    internal val random = SecureRandom()

    // ---- state (guarded by `this`) ----
    internal val users = LinkedHashMap<Int, User>()
    internal val deviceUsers = HashMap<String, Int>()
    internal val smsCodes = HashMap<String, Pair<String, Long>>()
    internal val orders = LinkedHashMap<String, Order>()
    internal val signings = LinkedHashMap<String, Signing>()
    internal val tasks = LinkedHashMap<String, Task>()
    internal val works = ArrayList<Work>()
    internal val clones = ArrayList<Clone>()
    internal val materials = ArrayList<Material>()
    internal val uploads = HashMap<String, StoredFile>()
    internal val events = ArrayList<Map<String, Any?>>()
    internal val logs = ArrayList<Map<String, Any?>>()
    internal val attributions = ArrayList<Map<String, Any?>>()
    internal val feedbacks = ArrayList<Map<String, Any?>>()
    private var nextUserId = 10001
    private var nextSeq = 1
    internal var taskDelayMs = 0L
    internal var attributeNew = false

    private val routes = HashMap<String, (StandInRequest) -> Reply>()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** "http://127.0.0.1:PORT/api/yingquhe/" once started. */
    @Volatile
    var baseUrl: String = ""
        private set

    /** "127.0.0.1:PORT" once started: the host part that YqhConstants puts between "http://" and PREFIX. */
    @Volatile
    var host: String = ""
        private set

    init {
        registerAccountRoutes()
        registerPayRoutes()
        registerContentRoutes()
        registerGenerationRoutes()
    }

    // =============================== lifecycle ===============================

    /** Starts on 127.0.0.1 ([port] 0 = any free port) and answers the base URL, ending in [PREFIX]. */
    @Synchronized
    fun start(port: Int = 0): String {
        check(server == null) { "already started at $baseUrl" }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { exchange -> handle(exchange) }
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "yqh-stand-in").apply { isDaemon = true } }
        s.executor = pool
        s.start()
        server = s
        executor = pool
        host = "127.0.0.1:${s.address.port}"
        baseUrl = "http://$host$PREFIX"
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    // ========================== test-only methods ============================
    // Plain method calls for tests; no HTTP route and no setting leads here.

    /** Marks an unpaid order paid and grants what it bought (VIP days and credits, or credits). */
    @Synchronized
    fun markOrderPaid(orderNum: String): Boolean {
        val order = orders[orderNum] ?: return false
        if (order.paid) return false
        val user = users[order.userId] ?: return false
        val now = System.currentTimeMillis()
        order.paid = true
        order.paidTime = now
        val num = order.product.int("num")
        if (order.kind == "vip") {
            extendVip(user, order.product.int("_days"), now)
            if (num > 0) {
                user.vipCredits += num
                user.creditLog.add(CreditEntry(1, num, "开通会员赠送", now))
            }
            notify(user, "会员开通成功：${order.product.str("name")}，订单号 ${order.orderNum}")
        } else {
            user.buyCredits += num
            user.creditLog.add(CreditEntry(1, num, "购买影豆", now))
            notify(user, "影豆充值成功：$num 影豆，订单号 ${order.orderNum}")
        }
        return true
    }

    /** Makes a user (id, phone or device id) VIP for [days] more days (0 = permanent). */
    @Synchronized
    fun makeVip(user: String, days: Int = 365): Boolean {
        val u = findUser(user) ?: return false
        extendVip(u, days, System.currentTimeMillis())
        return true
    }

    /** Adds [n] credits to a user (id, phone or device id). */
    @Synchronized
    fun addCredits(user: String, n: Int): Boolean {
        val u = findUser(user) ?: return false
        u.giveCredits += n
        u.creditLog.add(CreditEntry(1, n, "赠送影豆", System.currentTimeMillis()))
        return true
    }

    /** The last SMS code issued to [phone] (it is printed as well), or null. */
    @Synchronized
    fun lastSmsCode(phone: String): String? = smsCodes[phone]?.first

    /** The user id behind an id, phone or device id, or null. */
    @Synchronized
    fun userId(user: String): Int? = findUser(user)?.id

    /** Order numbers of a user (id, phone or device id), oldest first. */
    @Synchronized
    fun orderNumbers(user: String): List<String> {
        val u = findUser(user) ?: return emptyList()
        return orders.values.filter { it.userId == u.id }.map { it.orderNum }
    }

    /** Milliseconds an AI task takes before it reports done (default 0: done at once). */
    @Synchronized
    fun setTaskDelay(ms: Long) {
        taskDelayMs = ms
    }

    /** With [on], visitor accounts made from now on come from an ad (is_attribute 1) and get the guide purchase page and the countdown pay float. */
    @Synchronized
    fun attributeNewVisitors(on: Boolean) {
        attributeNew = on
    }

    @Synchronized fun events(): List<Map<String, Any?>> = ArrayList(events)
    @Synchronized fun logs(): List<Map<String, Any?>> = ArrayList(logs)
    @Synchronized fun feedbacks(): List<Map<String, Any?>> = ArrayList(feedbacks)

    // ============================== HTTP plumbing ============================

    internal fun route(path: String, handler: (StandInRequest) -> Reply) {
        routes[path] = handler
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val path = exchange.requestURI.rawPath
            val method = exchange.requestMethod.uppercase()
            val below = when {
                path.startsWith(PREFIX) -> path.substring(PREFIX.length)
                else -> path.removePrefix("/")
            }
            if ((method == "GET" || method == "HEAD") && serveFile(exchange, below, method == "HEAD")) return
            val handler = routes[below]
            if (handler == null) {
                sendJson(exchange, 404, Reply.fail(Reply.NOT_FOUND, "no such route: $path"))
                return
            }
            val headers = exchange.requestHeaders.entries.associate { it.key to (it.value.firstOrNull() ?: "") }
            val body = exchange.requestBody.readBytes()
            val request = StandInRequest.parse(method, below, exchange.requestURI.rawQuery, headers, body)
            val reply = synchronized(this) {
                settleTasks(System.currentTimeMillis())
                handler(request)
            }
            sendJson(exchange, 200, reply)
        } catch (t: Throwable) {
            System.err.println("[stand-in] ${exchange.requestURI}: $t")
            runCatching { sendJson(exchange, 500, Reply.fail(500, "stand-in error: $t")) }
        } finally {
            exchange.close()
        }
    }

    private fun sendJson(exchange: HttpExchange, code: Int, reply: Reply) {
        val bytes = gson.toJson(obj("status" to reply.status, "message" to reply.message, "data" to reply.data))
            .toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** files/NAME from the data folder, uploads/ID from memory, h5/ pages, hair/ previews; false if none. */
    private fun serveFile(exchange: HttpExchange, below: String, head: Boolean): Boolean {
        val file: StoredFile = when {
            below.startsWith("files/") -> {
                val name = below.removePrefix("files/")
                if (!name.matches(Regex("[A-Za-z0-9._-]+"))) return false
                val f = File(File(dataDir, "files"), name)
                if (!f.isFile) return false
                StoredFile(contentTypeOf(name, null), f.readBytes())
            }
            below.startsWith("uploads/") -> synchronized(this) { uploads[below.removePrefix("uploads/")] } ?: return false
            below.matches(Regex("h5/[A-Za-z0-9_-]+\\.html")) -> {
                // the agreement pages that YqhConstants names (member, privacy, vip, ...)
                val f = File(File(dataDir, "files"), "agreement.html")
                StoredFile("text/html; charset=utf-8", f.readBytes())
            }
            below.startsWith("hair/") -> {
                // every hairstyle preview (hair/SEX/FOLDER/COLOR.EXT) shows the sample picture
                val f = File(File(dataDir, "files"), "sample.png")
                StoredFile("image/png", f.readBytes())
            }
            else -> return false
        }
        val total = file.bytes.size
        var from = 0
        var to = total - 1
        val range = exchange.requestHeaders.getFirst("Range")
        val m = range?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
        if (m != null && total > 0) {
            val (a, b) = m.destructured
            if (a.isEmpty() && b.isNotEmpty()) {
                from = maxOf(0, total - b.toInt())
            } else {
                from = a.toIntOrNull() ?: 0
                if (b.isNotEmpty()) to = minOf(to, b.toInt())
            }
        }
        exchange.responseHeaders.set("Content-Type", file.contentType)
        exchange.responseHeaders.set("Accept-Ranges", "bytes")
        if (m != null && from > to) {
            exchange.responseHeaders.set("Content-Range", "bytes */$total")
            exchange.sendResponseHeaders(416, -1)
            return true
        }
        val length = if (total == 0) 0 else to - from + 1
        if (m != null) exchange.responseHeaders.set("Content-Range", "bytes $from-$to/$total")
        exchange.sendResponseHeaders(if (m != null) 206 else 200, if (head) -1 else length.toLong())
        if (!head) exchange.responseBody.use { it.write(file.bytes, from, length) }
        return true
    }

    // ============================ shared helpers =============================

    internal fun now() = System.currentTimeMillis()

    internal fun nextSeq(): Int = nextSeq++

    internal fun newId(prefix: String): String {
        val hex = StringBuilder()
        repeat(6) { hex.append("0123456789abcdef"[random.nextInt(16)]) }
        return "$prefix${nextSeq()}$hex"
    }

    /** A relative path (files/..., hair/..., uploads/...) as an absolute URL; other text stays. */
    internal fun url(path: String): String =
        if (path.startsWith("files/") || path.startsWith("hair/") || path.startsWith("uploads/")) baseUrl + path else path

    /** A data item for the app: drops "_" keys, makes data paths absolute; recursively. */
    internal fun out(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { m ->
            value.forEach { (k, v) -> if (!k.toString().startsWith("_")) m[k.toString()] = out(v) }
        }
        is List<*> -> value.map { out(it) }
        is String -> url(value)
        else -> value
    }

    internal fun storeUpload(part: UploadPart): String = storeBytes(part.bytes, contentTypeOf(part.filename, part.contentType, part.bytes))

    internal fun storeBytes(bytes: ByteArray, contentType: String): String {
        val ext = when {
            contentType.contains("png") -> ".png"
            contentType.contains("jpeg") -> ".jpg"
            contentType.contains("webp") -> ".webp"
            contentType.contains("gif") -> ".gif"
            contentType.contains("mp4") -> ".mp4"
            contentType.startsWith("video/") -> ".mp4"
            else -> ".bin"
        }
        val id = newId("u") + ext
        uploads[id] = StoredFile(contentType, bytes)
        return url("uploads/$id")
    }

    private fun contentTypeOf(name: String, declared: String?, bytes: ByteArray? = null): String {
        if (bytes != null && bytes.size >= 12) {
            val b = bytes
            if (b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte()) return "image/png"
            if (b[0] == 0xFF.toByte() && b[1] == 0xD8.toByte()) return "image/jpeg"
            if (String(b, 0, 4, Charsets.ISO_8859_1) == "RIFF" && String(b, 8, 4, Charsets.ISO_8859_1) == "WEBP") return "image/webp"
            if (String(b, 0, 3, Charsets.ISO_8859_1) == "GIF") return "image/gif"
            if (String(b, 4, 4, Charsets.ISO_8859_1) == "ftyp") return "video/mp4"
        }
        if (!declared.isNullOrEmpty() && declared != "application/octet-stream") return declared.substringBefore(';').trim()
        val lower = name.lowercase()
        return when {
            lower.endsWith(".png") -> "image/png"
            lower.endsWith(".jpg") || lower.endsWith(".jpeg") -> "image/jpeg"
            lower.endsWith(".mp4") -> "video/mp4"
            lower.endsWith(".html") -> "text/html; charset=utf-8"
            lower.endsWith(".json") -> "application/json; charset=utf-8"
            else -> "application/octet-stream"
        }
    }

    /** A user by id, phone or device id (test-only look-ups). */
    internal fun findUser(key: String): User? {
        key.toIntOrNull()?.let { id -> users[id]?.takeIf { !it.deleted }?.let { return it } }
        users.values.firstOrNull { !it.deleted && it.phone.isNotEmpty() && it.phone == key }?.let { return it }
        return deviceUsers[key]?.let { users[it] }?.takeIf { !it.deleted }
    }

    /**
     * The caller: user_id (or uid / mid) in the body, query or form, else a user header, else the
     * device (androdid / identity) that logged in before.
     */
    internal fun caller(req: StandInRequest): User? {
        val ids = listOf(req.str("user_id"), req.str("uid"), req.str("mid"),
            req.header("user_id"), req.header("uid"), req.header("userId"))
        for (id in ids) {
            val u = id?.trim()?.toIntOrNull()?.let { users[it] }
            if (u != null && !u.deleted) return u
        }
        val device = req.str("androdid") ?: req.str("identity") ?: req.header("androdid")
        return device?.takeIf { it.isNotEmpty() }?.let { deviceUsers[it] }?.let { users[it] }?.takeIf { !it.deleted }
    }

    internal fun newUser(device: String?): User {
        val now = now()
        val u = User(nextUserId++, now)
        u.attributed = attributeNew
        u.nickname = "用户${u.id}"
        users[u.id] = u
        if (!device.isNullOrEmpty()) deviceUsers[device] = u.id
        data.root.str("welcome_notice").takeIf { it.isNotEmpty() }?.let { notify(u, it) }
        return u
    }

    internal fun notify(user: User, msg: String) {
        user.notices.add(Notice(msg, now()))
    }

    internal fun extendVip(user: User, days: Int, now: Long) {
        user.vipUntil = when {
            days <= 0 -> Long.MAX_VALUE
            user.vipUntil == Long.MAX_VALUE -> Long.MAX_VALUE
            else -> maxOf(user.vipUntil, now) + days * 86_400_000L
        }
    }

    /** Credits that one use of [label] costs (credit_costs of data.json, else default_cost). */
    internal fun costOf(label: String): Int =
        data.list("credit_costs").firstOrNull { it.str("label") == label }?.int("score")
            ?: data.root.int("default_cost", 1)

    /**
     * Takes the credits for one use of [label]; null when done, else the refusal: NEED_VIP for a
     * user without VIP, NEED_CREDITS for a VIP without enough credits.
     */
    internal fun charge(user: User, label: String): Reply? {
        val cost = costOf(label)
        val now = now()
        if (user.credits() < cost) {
            return if (!user.isVip(now)) Reply.fail(Reply.NEED_VIP, "开通会员后即可使用「$label」")
            else Reply.fail(Reply.NEED_CREDITS, "影豆不足：「$label」需要 $cost 影豆，当前余额 ${user.credits()}，请先充值")
        }
        var left = cost
        val fromGive = minOf(left, user.giveCredits); user.giveCredits -= fromGive; left -= fromGive
        val fromVip = minOf(left, user.vipCredits); user.vipCredits -= fromVip; left -= fromVip
        user.buyCredits -= left
        if (cost > 0) user.creditLog.add(CreditEntry(0, cost, label, now))
        return null
    }

    internal fun taskDone(task: Task, now: Long) = now - task.createTime >= taskDelayMs

    /** Done tasks become works (and AI clones). */
    internal fun settleTasks(now: Long) {
        for (t in tasks.values) {
            if (t.settled || !taskDone(t, now)) continue
            t.settled = true
            if (t.clone) {
                clones.add(Clone(t.id, t.userId, t.resultUrl))
            } else if (works.none { it.userId == t.userId && it.taskId == t.id }) {
                works.add(Work(newId("w"), t.userId, t.label, if (t.video) 3 else 1, t.id, t.resultUrl))
            }
        }
    }

    /** A VIP product of data.json by its code, with every PayYqhConfBean field filled. */
    internal fun vipProduct(code: String): Map<String, Any?>? {
        val lists = data.map("vip_products")
        for (key in VIP_LISTS) {
            lists.maps(key).firstOrNull { it.str("code") == code }?.let { return payBean(it) }
        }
        return null
    }

    internal fun payBean(p: Map<String, Any?>): Map<String, Any?> {
        val money = p.str("money", "0")
        val m = linkedMapOf<String, Any?>(
            "product_id" to p.str("product_id"), "money" to money, "num" to p.int("num"), "desc" to p.str("desc"),
            "datatype" to p.int("datatype"), "is_free" to false, "type" to p.str("type", "vip"),
            "is_use_free" to false, "payway" to p.str("payway"), "is_attr" to p.int("is_attr"),
            "fdiscount" to p.int("fdiscount"), "fen" to cents(money), "del_price" to p.str("del_price"),
            "note" to p.str("note"), "name" to p.str("name"), "down_desc" to p.str("down_desc"),
            "marktitle" to p.str("marktitle"), "signpay" to obj("money" to (cents(money) / 100).toString()), "code" to p.str("code"),
            "wanliu_price" to p.str("wanliu_price"), "note_c" to p.str("note_c"), "notice_ext" to p.str("notice_ext"),
            "is_auto_pay" to p.int("is_auto_pay"), "delstr" to p.str("delstr"), "daily_price" to p.str("daily_price"),
            "isSel" to false, "bottom_content" to p.str("bottom_content", data.map("pay").str("bottom_content")),
            "popup_content" to p.str("popup_content", data.map("pay").str("popup_content")),
            "_days" to p.int("_days"),
        )
        return m
    }

    internal fun cents(money: String): Int = Math.round((money.toDoubleOrNull() ?: 0.0) * 100).toInt()

    internal fun sameMoney(a: String?, b: String): Boolean =
        a != null && a.toDoubleOrNull() != null && cents(a) == cents(b)

    companion object {
        /** The path below which SplashActivity's base URL puts every endpoint. */
        const val PREFIX = "/api/yingquhe/"
        internal val VIP_LISTS = listOf("alipay_conf", "weixin_conf", "bank_conf", "wanliu_conf")

        /** Runs the stand-in for the app by hand: args = [port] [data folder]. */
        @JvmStatic
        fun main(args: Array<String>) {
            // 8080: the port of YqhConstants' default host (127.0.0.1:8080)
            val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
            val dir = File(args.getOrNull(1) ?: "stubs/server")
            val s = YqhServerStandIn(dir)
            println("[stand-in] serving ${s.start(port)}")
            Thread.currentThread().join()
        }
    }
}
