// Stand-in for the app's backend (see YqhServerStandIn): accounts (visitor and SMS login, phone
// binding, profile, deletion), version check, notices, feedback and the recorded reports.
package server

import server.StandInData.Companion.map
import server.StandInData.Companion.str

private val PHONE = Regex("1[3-9]\\d{9}")
private const val SMS_VALID_MS = 5 * 60_000L

/** UserYqhInfoBean of [u]. */
internal fun YqhServerStandIn.userInfoBean(u: User): Map<String, Any?> {
    val now = now()
    val vip = u.isVip(now)
    return obj(
        "is_attribution" to false,
        "user_type" to 0,
        "vip_type" to if (vip) 1 else 0,
        "user_info" to obj(
            "bd_did" to u.bdDid,
            "is_attribute" to if (u.attributed) 1 else 0,
            "phone" to u.phone,
            "id" to u.id,
            "avatar" to u.avatar,
            "level" to if (vip) 1 else 0,
            "rights_count" to u.credits(),
            "lock_date" to "",
            "login_date" to fmtTime(u.loginTime),
            "login_ip" to "127.0.0.1",
            "register_date" to fmtTime(u.registerTime),
            "sex" to u.sex,
            "vip_date" to if (vip) fmtDate(u.vipUntil) else "",
            "nickname" to u.nickname,
            "is_vip" to vip,
            "is_new_user" to if (now - u.registerTime < 86_400_000L) 1 else 0,
            "is_target_city" to false,
        ),
        "app_config" to out(data.map("app_config")).also {
            // An account an ad brought is offered the guide purchase page and the countdown pay float.
            @Suppress("UNCHECKED_CAST")
            if (u.attributed) (it as Map<String, MutableMap<String, Any?>>)["payment"]!!.putAll(
                mapOf("is_guide_purchase" to 1, "is_open_countdown_pay" to 1))
        },
    )
}

internal fun YqhServerStandIn.registerAccountRoutes() {

    // Visitor login: the device id is the account until a phone is bound.
    route("v1/user/visitor") { req ->
        val device = req.str("androdid")
        if (device.isNullOrEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少设备标识 androdid")
        val u = deviceUsers[device]?.let { users[it] }?.takeIf { !it.deleted } ?: newUser(device)
        u.loginTime = now()
        req.str("bddid")?.takeIf { it.isNotEmpty() }?.let { u.bdDid = it }
        req.str("oaid")?.takeIf { it.isNotEmpty() && it != "null" }?.let { u.oaid = it }
        req.str("channel")?.let { u.channel = it }
        Reply.ok(userInfoBean(u))
    }

    // SMS code: issued here to that number and printed, since no SMS goes out.
    route("v1/user/getSmsCode") { req ->
        val phone = req.str("phone_num")?.trim() ?: ""
        if (!PHONE.matches(phone)) return@route Reply.fail(Reply.BAD_REQUEST, "请输入正确的手机号")
        val code = (1000 + random.nextInt(9000)).toString() // four digits: the four boxes of the app's code view
        smsCodes[phone] = code to now()
        println("[stand-in] SMS code for $phone: $code")
        Reply.ok(obj("phone_num" to phone), "验证码已发送")
    }

    // Phone login (also phone binding): the code must be the one issued to that number.
    route("v1/user/userPhoneLogin") { req ->
        val phone = req.str("phone_num")?.trim() ?: ""
        val code = req.str("sms_code")?.trim() ?: ""
        val device = req.str("androdid") ?: ""
        if (!PHONE.matches(phone)) return@route Reply.fail(Reply.BAD_REQUEST, "请输入正确的手机号")
        if (code.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "请输入验证码")
        val issued = smsCodes[phone]
        if (issued == null || issued.first != code) return@route Reply.fail(Reply.BAD_REQUEST, "验证码错误")
        if (now() - issued.second > SMS_VALID_MS) {
            smsCodes.remove(phone)
            return@route Reply.fail(Reply.BAD_REQUEST, "验证码已过期，请重新获取")
        }
        smsCodes.remove(phone)
        val owner = users.values.firstOrNull { !it.deleted && it.phone == phone }
        val current = caller(req)
        val u = when {
            owner != null -> owner
            current != null && current.phone.isEmpty() -> current.also { it.phone = phone }
            else -> newUser(null).also { it.phone = phone }
        }
        if (device.isNotEmpty()) deviceUsers[device] = u.id
        u.loginTime = now()
        Reply.ok(userInfoBean(u), "登录成功")
    }

    // One-key (carrier) and WeChat login need the carrier's or WeChat's server to turn the code
    // into an account; neither can be reached, so both are refused.
    route("v1/user/JgLogin") { _ ->
        Reply.fail(Reply.BAD_REQUEST, "一键登录不可用：无法向运营商核验号码，请使用短信验证码登录")
    }
    route("v1/user/wxlogin") { _ ->
        Reply.fail(Reply.BAD_REQUEST, "微信登录不可用：无法向微信核验授权码，请使用短信验证码登录")
    }

    route("v1/user/updateUserInfo") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        var changed = false
        req.str("sex")?.takeIf { it.isNotEmpty() }?.let {
            val sex = it.toDoubleOrNull()?.toInt()
            if (sex == null || sex !in 0..2) return@route Reply.fail(Reply.BAD_REQUEST, "性别取值应为 0、1 或 2")
            u.sex = sex
            changed = true
        }
        req.str("nickname")?.let {
            val name = it.trim()
            if (name.isEmpty() || name.length > 20) return@route Reply.fail(Reply.BAD_REQUEST, "昵称应为 1 到 20 个字")
            u.nickname = name
            changed = true
        }
        val avatarFile = req.files.firstOrNull { it.field == "avatar" || it.field == "image" }
        if (avatarFile != null && avatarFile.bytes.isNotEmpty()) {
            u.avatar = storeUpload(avatarFile)
            changed = true
        } else {
            req.str("avatar")?.takeIf { it.isNotEmpty() }?.let { u.avatar = it; changed = true }
        }
        if (!changed) return@route Reply.fail(Reply.BAD_REQUEST, "没有要修改的资料")
        Reply.ok(obj("sex" to u.sex), "修改成功")
    }

    // Unbinds the phone; the account stays with its device.
    route("v1/user/cancelMobile") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        if (u.phone.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "当前账号未绑定手机号")
        u.phone = ""
        notify(u, "手机号已解除绑定")
        Reply.ok(obj("user_id" to u.id), "取消绑定成功")
    }

    // Deletes the account; its devices start over as new visitors.
    route("v1/user/delAccount") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        u.deleted = true
        u.phone = ""
        deviceUsers.entries.removeIf { it.value == u.id }
        Reply.ok(obj("user_id" to u.id), "账号已注销")
    }

    route("v1/user/bindUserIdentity") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val idCard = req.str("idcard")?.trim()?.uppercase() ?: ""
        if (!validIdCard(idCard)) return@route Reply.fail(Reply.ID_REFUSED, "身份证号码格式不正确")
        u.idCard = idCard
        Reply.ok(obj("isOk" to true, "msg" to "实名信息已保存"))
    }

    route("v1/user/checkversion") { req ->
        val v = data.map("version")
        val pkg = req.str("packageName") ?: req.header("packageName") ?: ""
        val current = req.str("Version") ?: req.header("Version") ?: ""
        Reply.ok(obj(
            "city_price" to (v["city_price"] as? Boolean ?: false),
            "version" to v.str("version"),
            "version_num" to (StandInRequest.text(v["version_num"])?.toIntOrNull() ?: 0),
            "package" to pkg,
            "qq" to v.str("qq"),
            "model" to (StandInRequest.text(v["model"])?.toIntOrNull() ?: 0),
            "status" to (StandInRequest.text(v["status"])?.toIntOrNull() ?: 1),
            "currVersion" to current,
            "download_url" to url(v.str("download_url")),
            "remark" to v.str("remark"),
        ))
    }

    // ---- notices ----
    route("V1/notice/getNoticeList") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val list = u.notices.reversed().map { obj("msg" to it.msg, "created_at" to fmtTime(it.time)) }
        u.notices.forEach { it.read = true }
        Reply.ok(list)
    }
    route("v1/notice/getMsgStatus") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val unread = u.notices.filter { !it.read }
        Reply.ok(obj("msg" to (unread.lastOrNull()?.msg ?: ""), "is_remind" to unread.isNotEmpty()))
    }

    // ---- feedback ----
    route("v1/feedback/addfeedback") { req ->
        val u = caller(req)
        val content = req.str("content")?.trim() ?: ""
        if (content.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "请填写反馈内容")
        val images = req.files.filter { it.bytes.isNotEmpty() }.map { storeUpload(it) }
        feedbacks.add(obj("user_id" to u?.id, "content" to content, "mobile" to (req.str("mobile") ?: ""),
            "images" to images, "time" to fmtTime(now())))
        u?.let { notify(it, "已收到您的反馈，感谢您的建议") }
        Reply.ok(obj("count" to feedbacks.size), "提交成功")
    }

    // ---- recorded reports ----
    route("v1/system/eventReport") { req ->
        @Suppress("UNCHECKED_CAST")
        val list = (req.values["events"] as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()
        if (list.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少 events")
        val uid = caller(req)?.id
        for (e in list) events.add(LinkedHashMap(e).apply {
            put("user_id", uid)
            put("identity", req.str("identity"))
        })
        Reply.ok(obj("count" to list.size))
    }
    route("v1/index/saveLog") { req ->
        val logType = req.str("log_type") ?: ""
        if (logType.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少 log_type")
        logs.add(obj("user_id" to caller(req)?.id, "log_type" to logType, "pay_action" to req.str("pay_action"),
            "func" to req.str("func"), "time" to fmtTime(now())))
        Reply.ok(obj("count" to logs.size))
    }
    route("v1/system/attributionReport") { req ->
        attributions.add(LinkedHashMap(req.values).apply { put("time", fmtTime(now())) })
        Reply.ok(obj("count" to attributions.size))
    }
    // The two calls that name another host, in case they are pointed here: recorded / answered
    // like the rest.
    route("api/v1/attribution/report") { req ->
        attributions.add(LinkedHashMap(req.values).apply { put("time", fmtTime(now())) })
        Reply.ok(obj("count" to attributions.size))
    }
    route("home/common/member/isComplaintMember") { _ ->
        Reply.ok(obj("is_complaint_member" to 0))
    }
}

/** 18-character resident ID: 17 digits and a check character (ISO 7064 MOD 11-2). */
internal fun validIdCard(id: String): Boolean {
    if (!Regex("\\d{17}[\\dX]").matches(id)) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
    return "10X98765432"[sum % 11] == id[17]
}
