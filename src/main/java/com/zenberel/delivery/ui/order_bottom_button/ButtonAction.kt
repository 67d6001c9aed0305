/*
 * Lists every action an order's bottom button can carry, and ActionButton pairs one with a name
 * and a title; ActionButtonProvider builds them and OrderActionView acts on them.
 */
package com.zenberel.delivery.ui.order_bottom_button

import androidx.annotation.StringRes
import com.zenberel.delivery.R
import ru.mibetec.model.analytics.events.CardCheckInEvents
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point

/** What the bottom action button of an order does. */
sealed class ButtonAction {
    object StartOrder : ButtonAction()
    object BigBasket : ButtonAction()
    object TapToGo : ButtonAction()
    object Support : ButtonAction()
    class AcceptChanges(val order: Order) : ButtonAction()
    class CardCheckIn(val eventName: CardCheckInEvents.Name, val url: String) : ButtonAction()

    /** The next step at the order's current point; the action view carries it out itself. */
    class PointAction(val order: Order, val point: Point, val step: Step) : ButtonAction() {
        /**
         * Rebuilt from order and point on each read.
         */
        val addressAction: AddressAction get() = AddressAction.of(order.id, point)

        /**
         * The steps follow a point's progress, and the step's title becomes the primary button's
         * label.
         */
        enum class Step(@StringRes val title: Int) { START(R.string.action_start_point), ARRIVE(R.string.action_arrive), CHECK_IN(R.string.action_check_in) }
    }
}

/** A bottom button: its analytics name, its title and what it does (no action: no button). */
class ActionButton(val name: String, val title: String, val action: ButtonAction?)
