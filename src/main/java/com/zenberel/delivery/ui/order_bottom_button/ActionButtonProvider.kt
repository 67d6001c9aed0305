package com.zenberel.delivery.ui.order_bottom_button

import android.content.Context
import com.zenberel.delivery.R
import ru.mibetec.model.order.local.Order

/** Picks the bottom button for the order's state. */
class ActionButtonProvider {
    fun create(context: Context, order: Order, isPending: Boolean): ActionButton = when {
        isPending -> ActionButton("accept_changes", context.getString(R.string.action_accept_changes), ButtonAction.AcceptChanges(order))
        order.type == Order.Type.AVAILABLE -> ActionButton("start_order", context.getString(R.string.action_start_order), ButtonAction.StartOrder)
        order.type == Order.Type.COMPLETED -> ActionButton("none", "", null)
        order.startedPointOrNull?.shouldScanBigBasketQr == true -> ActionButton("big_basket", context.getString(R.string.action_big_basket), ButtonAction.BigBasket)
        order.hasTapToGo() -> ActionButton("tap_to_go", context.getString(R.string.action_tap_to_go), ButtonAction.TapToGo)
        else -> ActionButton("support", context.getString(R.string.action_support), ButtonAction.Support)
    }
}
