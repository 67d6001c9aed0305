/*
 * Defines the order model and its nested enums; OrderDto.toOrder fills it, with points already
 * sorted by sequence so list order is route order.
 */
package ru.mibetec.model.order.local

import java.io.Serializable
import org.joda.time.DateTime
import ru.mibetec.model.analytics.events.OrderEvents

/** An order as the screens read it: its state, its points in route order and what the courier may do with it. */
class Order(
    val id: String,
    val type: Type,
    val points: List<Point>,
    val isContractOrder: Boolean,
    var isViewedByCourier: Boolean,
    val isEditable: Boolean,
    val startDate: DateTime?,
    val paymentMethod: PaymentMethod,
    val instructions: List<String>,
    val abandonState: AbandonState,
    val tapToGoSpec: TapToGoSpec?,
    val denyReason: String?,
    val denyReasonCode: DenyReasonCode?,
) : Serializable {

    /**
     * Null when the order has no point with this id.
     */
    fun getPoint(pointId: String): Point? = points.firstOrNull { it.id == pointId }

    /**
     * True only when the server sent a tap-to-go spec.
     */
    fun hasTapToGo(): Boolean = tapToGoSpec != null

    /** The first point of the route. */
    val startPoint: Point get() = points.first()

    /** The point whose execution is started and not yet finished, if any. */
    val startedPointOrNull: Point? get() = points.firstOrNull { it.isExecutionStarted && !it.isFinished }

    /**
     * An unknown server status is read as AVAILABLE.
     */
    enum class Type {
        AVAILABLE, ACTIVE, COMPLETED;

        /**
         * Matches by constant name, so OrderEvents.OrderType needs AVAILABLE, ACTIVE and
         * COMPLETED; valueOf throws IllegalArgumentException otherwise.
         */
        fun toAnalyticsType(): OrderEvents.OrderType = OrderEvents.OrderType.valueOf(name)
    }

    /**
     * An unknown server payment method is read as CASH.
     */
    enum class PaymentMethod { CASH, CARD, QIWI }

    enum class MeetingType {
        DOOR, OUTSIDE;

        companion object {
            /** Unknown or missing names meet at the door. */
            fun fromName(name: String?): MeetingType = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: DOOR
        }
    }

    /** Until [deadline] the order may be given up without a penalty; null when there is no such time. */
    class AbandonState(val deadline: DateTime?) : Serializable
}
