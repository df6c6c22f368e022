// Stand-in for the app's backend (see YqhServerStandIn): VIP and credit orders (Alipay, WeChat Pay,
// bank card), their status, order detail, refund, subscriptions and signing, credits. An order is
// created unpaid and stays unpaid: no route pays it (only the test-only markOrderPaid does).
package server

import server.StandInData.Companion.int
import server.StandInData.Companion.maps
import server.StandInData.Companion.str

private fun channelName(channel: String) = when (channel) {
    "alipay" -> "支付宝"
    "weixin" -> "微信"
    else -> "银行卡"
}

internal fun YqhServerStandIn.newOrder(user: User, kind: String, channel: String, product: Map<String, Any?>): Order {
    val seq = nextSeq()
    val num = "YQH" + fmtTime(now()).filter { it.isDigit() } + seq.toString().padStart(4, '0')
    val order = Order(num, seq, user.id, kind, channel, product, product.str("money"), now())
    orders[num] = order
    notify(user, "订单 $num 已创建（${product.str("desc", product.str("name"))}，${order.money} 元），待支付")
    return order
}

private fun YqhServerStandIn.aliPayBean(order: Order) = obj(
    // the order string the Alipay SDK would take; unsigned, it pays nothing
    "body" to "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=${order.orderNum}" +
        "&total_amount=${order.money}&subject=${order.product.str("desc")}",
    "order_num" to order.orderNum,
    "buy_app_id" to "stand-in",
    "sign_num" to "",
)

/**
 * WeChat Pay expects a prepayId issued by its own server and a sign made with the merchant key.
 * Here prepayId is built from the order number and sign is left blank, so the WeChat client cannot
 * complete a payment from this bean, and the order stays unpaid.
 */
private fun YqhServerStandIn.wxPayBean(order: Order) = obj(
    "partnerId" to "stand-in",
    "sign" to "",
    "prepayId" to "prepay_${order.orderNum}",
    "appId" to "stand-in",
    "order_num" to order.orderNum,
    "packageValue" to "Sign=WXPay",
    "mchid" to "stand-in",
    "nonceStr" to newId("n"),
    "timeStamp" to (order.createTime / 1000).toString(),
)

/** The caller's order [num], or null. */
private fun YqhServerStandIn.ownOrder(req: StandInRequest, num: String?): Order? {
    val order = num?.let { orders[it] } ?: return null
    val u = caller(req)
    return order.takeIf { u == null || it.userId == u.id }
}

/** Checks product code and money of a VIP order; the reply is the refusal, or null. */
private fun YqhServerStandIn.vipOrderProduct(req: StandInRequest, codeField: String = "code"): Pair<Map<String, Any?>?, Reply?> {
    val code = req.str(codeField) ?: ""
    if (code.isEmpty()) return null to Reply.fail(Reply.BAD_REQUEST, "缺少套餐 $codeField")
    val product = vipProduct(code) ?: return null to Reply.fail(Reply.BAD_REQUEST, "套餐不存在：$code")
    val money = req.str("money")
    if (money != null && !sameMoney(money, product.str("money"))) {
        return null to Reply.fail(Reply.BAD_REQUEST, "订单金额与套餐不符")
    }
    return product to null
}

private fun YqhServerStandIn.creditProduct(req: StandInRequest, payway: String): Pair<Map<String, Any?>?, Reply?> {
    val code = req.str("code") ?: ""
    if (code.isEmpty()) return null to Reply.fail(Reply.BAD_REQUEST, "缺少影豆套餐 code")
    val product = data.list("credit_products").firstOrNull { it.str("code") == code && it.str("payway") == payway }
        ?: return null to Reply.fail(Reply.BAD_REQUEST, "影豆套餐不存在：$code")
    val money = req.str("money")
    if (money != null && !sameMoney(money, product.str("money"))) {
        return null to Reply.fail(Reply.BAD_REQUEST, "订单金额与套餐不符")
    }
    return product to null
}

private const val REFUND_DAYS = 7

/** The latest paid VIP order of [user] that is not refunded. */
private fun YqhServerStandIn.latestPaidVip(user: User): Order? =
    orders.values.lastOrNull { it.userId == user.id && it.kind == "vip" && it.paid && !it.refunded }

private fun YqhServerStandIn.refundable(order: Order) =
    order.paid && !order.refunded && now() - order.paidTime <= REFUND_DAYS * 86_400_000L

private fun unsigned(msgId: String = "") = obj(
    "sign_date" to "", "status" to 0, "is_cancel" to false, "sign_id" to 0,
    "last_day" to "", "msg_id" to msgId, "cancel_date" to "",
)

internal fun YqhServerStandIn.registerPayRoutes() {

    route("v1/pay/getconfig") { _ ->
        val pay = data.map("pay")
        val lists = data.map("vip_products")
        val conf = linkedMapOf<String, Any?>(
            "default_payway" to pay.str("default_payway"),
            "kefu_phone" to pay.str("kefu_phone"),
        )
        for (key in YqhServerStandIn.VIP_LISTS) conf[key] = lists.maps(key).map { out(payBean(it)) }
        conf["xieyi"] = out(pay["xieyi"])
        Reply.ok(obj("data" to conf))
    }

    // ---- VIP orders ----
    route("v1/alipay/createorder") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val (product, refusal) = vipOrderProduct(req)
        if (refusal != null) return@route refusal
        Reply.ok(aliPayBean(newOrder(u, "vip", "alipay", product!!)))
    }
    route("v1/wxpay/createorder") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val (product, refusal) = vipOrderProduct(req)
        if (refusal != null) return@route refusal
        Reply.ok(wxPayBean(newOrder(u, "vip", "weixin", product!!)))
    }

    // ---- credit orders ----
    route("v1/alipay/createCreditOrder") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val (product, refusal) = creditProduct(req, "alipay")
        if (refusal != null) return@route refusal
        Reply.ok(aliPayBean(newOrder(u, "credit", "alipay", product!!)))
    }
    route("v1/Wxpay/createCreditOrder") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val (product, refusal) = creditProduct(req, "weixin")
        if (refusal != null) return@route refusal
        Reply.ok(wxPayBean(newOrder(u, "credit", "weixin", product!!)))
    }

    // ---- payment status: paid only if a test marked the order paid ----
    route("v1/alipay/paysucess") { req ->
        val order = ownOrder(req, req.str("order_num")) ?: return@route Reply.fail(Reply.NOT_FOUND, "订单不存在")
        if (!order.paid) return@route Reply.fail(Reply.ORDER_REFUSED, "订单未支付")
        Reply.ok(aliPayBean(order), "支付成功")
    }
    route("v1/wxpay/paysucess") { req ->
        val order = ownOrder(req, req.str("order_num")) ?: return@route Reply.fail(Reply.NOT_FOUND, "订单不存在")
        Reply.ok(obj("trade_state" to when {
            order.refunded -> "REFUND"
            order.paid -> "SUCCESS"
            else -> "NOTPAY"
        }))
    }

    // ---- bank card (Baofu signing, Suning protocol payment) ----
    route("v1/baofu/getBankList") { _ -> Reply.ok(out(data.list("banks"))) }

    route("v1/baofu/index") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        // The bank plans are for opening a membership: a VIP is sent to WeChat (the app's status-202 path).
        if (u.isVip(now())) return@route Reply.fail(Reply.PAY_FAILED, "您已开通过会员，请使用微信支付")
        val name = req.str("username")?.trim() ?: ""
        if (name.isEmpty()) return@route Reply.fail(Reply.ORDER_REFUSED, "请填写持卡人姓名")
        val idCard = req.str("idcard")?.trim()?.uppercase() ?: ""
        if (!validIdCard(idCard)) return@route Reply.fail(Reply.ID_REFUSED, "身份证号码格式不正确")
        val bank = req.str("card_code") ?: ""
        if (data.list("banks").none { it.str("code") == bank }) return@route Reply.fail(Reply.ORDER_REFUSED, "暂不支持该银行")
        val (product, refusal) = vipOrderProduct(req, "product_id")
        if (refusal != null) return@route Reply(Reply.ORDER_REFUSED, refusal.message, null)
        u.idCard = idCard
        val order = newOrder(u, "vip", "baofu", product!!)
        val signing = Signing(newId("msg"), u.id, order.orderNum, bank, now())
        signings[signing.msgId] = signing
        val page = "<html><head><meta charset=\"utf-8\"></head><body><h3>银行卡签约</h3>" +
            "<p>订单 ${order.orderNum}，${order.money} 元。</p>" +
            "<p>本页由本地服务替身生成：不连接银行，不扣款，订单保持未支付。</p>" +
            "<a href=\"${baseUrl}v1/baofu/jump?msg_id=${signing.msgId}\">完成签约</a></body></html>"
        Reply.ok(obj("form_str" to page, "isOk" to true, "status" to Reply.OK, "message" to "请在签约页完成签约"))
    }

    // Where the bank leads once signed (the signing page's link): the signing is done, nothing is paid.
    route("v1/baofu/jump") { req ->
        val signing = req.str("msg_id")?.let { signings[it] } ?: return@route Reply.fail(Reply.NOT_FOUND, "签约不存在")
        if (signing.signedTime == 0L) signing.signedTime = now()
        Reply.ok(obj("msg_id" to signing.msgId), "签约完成")
    }
    // Sign info and state of the caller's latest signing: unsigned (status 0) until its jump link was opened.
    route("v1/baofu/getSignInfo") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val signing = signings.values.lastOrNull { it.userId == u.id }
        if (signing == null || signing.signedTime == 0L) return@route Reply.ok(unsigned(signing?.msgId ?: ""))
        Reply.ok(unsigned(signing.msgId) + obj("sign_date" to fmtTime(signing.signedTime), "status" to 1))
    }
    route("v1/baofu/getUserGignStatus") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        Reply.ok(obj("status" to if ((signings.values.lastOrNull { it.userId == u.id }?.signedTime ?: 0L) > 0) 1 else 0))
    }
    route("v1/baofu/cancelSign") { req ->
        caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        Reply.fail(Reply.NOT_FOUND, "没有已签约的银行卡")
    }

    route("v1/suning/queryBankProtocol") { req ->
        if (!req.has("msg_id")) return@route Reply.fail(Reply.BAD_REQUEST, "缺少 msg_id")
        Reply.ok(out(data.list("suning_protocols")))
    }
    route("v1/suning/createOrder") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val signing = req.str("msg_id")?.let { signings[it] }?.takeIf { it.userId == u.id && it.signedTime > 0 }
            ?: return@route Reply.fail(Reply.ORDER_REFUSED, "银行卡尚未签约")
        val (product, refusal) = vipOrderProduct(req, "product_id")
        if (refusal != null) return@route refusal
        val order = newOrder(u, "vip", "suning", product!!)
        Reply.ok(obj("order_num" to order.orderNum, "money" to order.money, "create_time" to fmtTime(order.createTime),
            "goods_name" to product.str("name") + " (" + signing.bankCode + ")"))
    }
    route("v1/suning/pay") { req ->
        val order = ownOrder(req, req.str("order_num")) ?: return@route Reply.fail(Reply.NOT_FOUND, "订单不存在")
        if (!order.paid) return@route Reply.fail(Reply.PAY_FAILED, "扣款未完成，订单未支付")
        Reply.ok(obj("isOk" to true, "code" to 0), "支付成功")
    }
    route("v1/suning/queryOrder") { req ->
        val order = ownOrder(req, req.str("order_num")) ?: return@route Reply.fail(Reply.NOT_FOUND, "订单不存在")
        if (!order.paid) return@route Reply.fail(Reply.ORDER_REFUSED, "订单未支付")
        Reply.ok(obj("isOk" to true, "code" to 0), "支付成功")
    }

    // ---- subscriptions (automatic renewal products) ----
    route("v2/alipay/getSignInfo") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val sub = orders.values.lastOrNull {
            it.userId == u.id && it.kind == "vip" && it.paid && !it.refunded && it.product.int("is_auto_pay") == 1
        } ?: return@route Reply.ok(unsigned())
        Reply.ok(obj(
            "sign_date" to fmtTime(sub.paidTime),
            "status" to 1,
            "is_cancel" to sub.signCancelled,
            "sign_id" to sub.seq,
            "last_day" to fmtDate(u.vipUntil),
            "msg_id" to sub.orderNum,
            "cancel_date" to fmtTime(sub.signCancelTime),
        ))
    }
    route("v2/alipay/cancelSign") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val id = req.int("sign_id")
        val sub = orders.values.firstOrNull { it.userId == u.id && it.seq == id && it.paid && it.product.int("is_auto_pay") == 1 }
            ?: return@route Reply.fail(Reply.NOT_FOUND, "没有可取消的自动续费")
        if (sub.signCancelled) return@route Reply.fail(Reply.ORDER_REFUSED, "自动续费已取消")
        sub.signCancelled = true
        sub.signCancelTime = now()
        notify(u, "自动续费已取消，会员到期后不再扣费")
        Reply.ok(obj("sign_id" to sub.seq), "取消成功")
    }

    // ---- order detail and refund ----
    route("v1/pay/orderDetail") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val order = orders.values.lastOrNull { it.userId == u.id && it.kind == "vip" && it.paid }
            ?: return@route Reply.fail(Reply.NOT_FOUND, "暂无订单")
        Reply.ok(obj(
            "member_info" to order.product.str("name") + " " + order.product.str("desc"),
            "pay_method" to channelName(order.channel),
            "trade_time" to fmtTime(order.paidTime),
            "order_num" to order.orderNum,
            "vip_expire_date" to if (order.refunded) "" else fmtDate(u.vipUntil),
            "refund_rule" to data.map("pay").str("refund_rule"),
            "amount" to order.money,
            "can_refund" to if (refundable(order)) 1 else 0,
            "refund_display_status" to if (order.refunded) 2 else 0,
        ))
    }
    route("v1/pay/refund") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val order = latestPaidVip(u) ?: return@route Reply.fail(Reply.ORDER_REFUSED, "暂无可退款的订单")
        if (!refundable(order)) return@route Reply.fail(Reply.ORDER_REFUSED, "已超过${REFUND_DAYS}天退款期限")
        order.refunded = true
        if (orders.values.none { it.userId == u.id && it.kind == "vip" && it.paid && !it.refunded }) {
            u.vipUntil = 0
            u.vipCredits = 0
        }
        notify(u, "订单 ${order.orderNum} 已退款 ${order.money} 元，会员权益已收回")
        Reply.ok(obj("order_num" to order.orderNum), "退款成功")
    }

    // ---- credits ----
    route("v1/system/getCreditList") { _ ->
        Reply.ok(data.list("credit_costs").map { obj("label" to it.str("label"), "score" to it.int("score")) })
    }
    route("v1/Credit/getConfig") { req ->
        val type = req.str("type") ?: ""
        Reply.ok(data.list("credit_products").filter { type.isEmpty() || it.str("payway") == type }.map {
            val money = it.str("money")
            obj("payway" to it.str("payway"), "code" to it.str("code"), "money" to money, "desc" to it.str("desc"),
                "selected" to it.int("selected"), "datatype" to it.int("datatype"), "num" to it.int("num"), "fen" to cents(money),
                "fdiscount" to it.int("fdiscount"), "subscript" to it.str("subscript"))
        })
    }
    route("v1/Credit/myCredit") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        Reply.ok(obj("total" to u.credits(), "vip_num" to u.vipCredits, "buy_num" to u.buyCredits, "give_num" to u.giveCredits))
    }
    // type 0 = all, 1 = income, -1 = spending (as the app sends); a log entry is 1 income, 0 spending
    route("v1/Credit/creditDetail") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val type = req.int("type") ?: 0
        val page = maxOf(1, req.int("page") ?: 1)
        val size = (req.int("size") ?: 20).coerceIn(1, 200)
        Reply.ok(u.creditLog.reversed().filter { type == 0 || it.type == maxOf(type, 0) }
            .drop((page - 1) * size).take(size)
            .map { obj("type" to it.type, "score" to it.score, "valid_flag" to 1, "content" to it.content, "create_time" to fmtTime(it.time)) })
    }
    route("v1/Credit/consume") { req ->
        val u = caller(req) ?: return@route Reply.fail(Reply.NOT_LOGGED_IN, "请先登录")
        val label = req.str("type") ?: ""
        if (label.isEmpty()) return@route Reply.fail(Reply.BAD_REQUEST, "缺少功能类型 type")
        charge(u, label)?.let { return@route it }
        Reply.ok(obj("isOk" to true, "code" to Reply.OK, "msg" to "已扣除 ${costOf(label)} 影豆", "task_id" to ""))
    }
}
