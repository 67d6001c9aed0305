package com.zenberel.delivery.ui.order_bottom_button

import ru.mibetec.model.analytics.events.CardCheckInEvents
import ru.mibetec.model.order.local.Order

/** What the bottom action button of an order does. */
sealed class ButtonAction {
    object StartOrder : ButtonAction()
    object BigBasket : ButtonAction()
    object TapToGo : ButtonAction()
    object Support : ButtonAction()
    class AcceptChanges(val order: Order) : ButtonAction()
    class CardCheckIn(val eventName: CardCheckInEvents.Name, val url: String) : ButtonAction()
}

/** A bottom button: its analytics name, its title and what it does (no action: no button). */
class ActionButton(val name: String, val title: String, val action: ButtonAction?)
