/*
 * Analytics event recording delivery of an order popup push, with timing, signal and battery
 * readings held as Joda DateTime and Int fields.
 */
package ru.mibetec.model.analytics.events

import org.joda.time.DateTime
import ru.mibetec.model.analytics.AnalyticsParam

/**
 * Kotlin names differ from keys here: popupId is sent as push_id and sentDateTime as
 * server_sent_time. orderId and orderBatchId are both nullable, and signalSource accepts any enum
 * type.
 */
class OrderPopupPushReceivedEvent(
    @field:AnalyticsParam("push_id")
    val popupId: String,
    @field:AnalyticsParam("order_id")
    val orderId: String?,
    @field:AnalyticsParam("order_batch_id")
    val orderBatchId: String?,
    @field:AnalyticsParam("is_popup_received_ontime")
    val isPopupReceivedOntime: Boolean,
    @field:AnalyticsParam("server_sent_time")
    val sentDateTime: DateTime,
    @field:AnalyticsParam("client_received_time")
    val clientReceivedDateTime: DateTime,
    @field:AnalyticsParam("client_sent_answer_time")
    val clientSentAnswerDateTime: DateTime,
    @field:AnalyticsParam("signal_level")
    val signalLevel: Int,
    @field:AnalyticsParam("signal_source")
    val signalSource: Enum<*>,
    @field:AnalyticsParam("battery_level")
    val batteryLevel: Int,
    @field:AnalyticsParam("device_state_datetime")
    val deviceStateDateTime: DateTime,
) : Event(
    name = "order_popup_push_received"
)
