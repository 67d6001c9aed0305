// Stands in for the courier API server: check-ins, check-in codes and payment photo uploads.
package stubserver

import com.google.gson.JsonObject

fun checkInRoutes(s: StubServer) {
    // A point may carry the message its check-in answers with ({"title":{"text":..},"text":{"text":..}}).
    fun result(order: JsonObject, point: JsonObject? = null) = mapOf("order" to order, "message" to point?.opt("checkin_message"))

    // A check-in finishes its point; the last point finished completes the order.
    fun finish(orderAndPoint: Pair<JsonObject, JsonObject>): Any {
        val (order, point) = orderAndPoint
        if (point.flag("finished")) throw ApiError("POINT_MUST_NOT_BE_FINISHED")
        point.addProperty("finished", true)
        point.addProperty("visited_datetime", s.nowIso())
        if (s.points(order).all { it.flag("finished") }) order.addProperty("status", "completed")
        return result(order, point)
    }

    // A code is sent at most once per resend interval and at most send-limit times per point.
    fun sendCode(c: Call, kind: String): Any {
        val (_, point) = s.orderAndPoint(c)
        val config = s.section("config")
        val key = kind + ":" + point.get("point_id").asString
        val sent = s.section("checkin_codes").getAsJsonObject(key) ?: JsonObject()
        val count = sent.opt("count")?.asInt ?: 0
        if (count >= (config.opt("checkin_code_send_limit")?.asInt ?: 3)) throw ApiError("TOO_MANY_SEND_CHECKIN_CODE")
        if (s.now() < (sent.opt("resend_at")?.asLong ?: 0)) throw ApiError("TOO_OFTEN_SEND_CHECKIN_CODE")
        val resendAt = s.now() + 1000L * (config.opt("checkin_code_resend_seconds")?.asInt ?: 60)
        sent.addProperty("code", (1000..9999).random().toString())
        sent.addProperty("count", count + 1)
        sent.addProperty("resend_at", resendAt)
        s.section("checkin_codes").add(key, sent)
        return mapOf("resend_available_datetime" to java.time.Instant.ofEpochMilli(resendAt).toString())
    }

    // Only the code sent last is accepted.
    fun checkCode(c: Call, kind: String): Pair<JsonObject, JsonObject> {
        val (order, point) = s.orderAndPoint(c)
        val sent = s.section("checkin_codes").getAsJsonObject(kind + ":" + point.get("point_id").asString)
        if (sent == null || sent.opt("code")?.asString != c.str("precheckin_code")) throw invalid("precheckin_code")
        return order to point
    }

    s.post("checkin/simple") { c -> finish(s.findPoint(c.need("point_id"))) }
    s.post("checkin/photo") { c -> c.need("place_photo_base64"); finish(s.orderAndPoint(c)) }
    s.post("checkin/signature") { c -> c.need("signature_photo_base64"); finish(s.orderAndPoint(c)) }
    s.post("checkin/code/send") { sendCode(it, "checkin") }
    s.post("checkin/code") { c -> finish(checkCode(c, "checkin")) }
    s.post("precheckin/code/send") { sendCode(it, "precheckin") }
    s.post("precheckin/code") { c ->
        checkCode(c, "precheckin").let { (order, point) -> point.addProperty("precheckin_datetime", s.nowIso()); result(order) }
    }
    s.post("checkin/back-payment-photo") { c ->
        c.need("backpayment_photo_base64")
        s.order(c.need("order_id")).apply { addProperty("back_payment_photo_datetime", s.nowIso()) }.let { result(it) }
    }
    s.post("checkin/cod-photo") { c ->
        c.need("cod_payment_photo_base64")
        s.order(c.need("order_id")).apply { addProperty("cod_payment_photo_datetime", s.nowIso()) }.let { result(it) }
    }
}
