/*
 * Mirror of OrderInformationTabTapEvent for order_instruction_tab_tap, also reporting type under
 * status and passing no systems.
 */
package ru.mibetec.model.analytics.events

import ru.mibetec.model.analytics.AnalyticsParam

class OrderInstructionTabTapEvent(
    @field:AnalyticsParam("order_id")
    val orderId: String,
    @field:AnalyticsParam("status")
    val type: OrderEvents.OrderType
) : Event(
    name = "order_instruction_tab_tap"
)
