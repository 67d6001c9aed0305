/*
 * Builds the one bottom button that OrderActionView shows for an order.
 */
package com.zenberel.delivery.ui.order_bottom_button

import android.content.Context
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction.PointAction.Step
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point

/** Picks the bottom button for the order's state; an active order's button follows its first unfinished point. */
class ActionButtonProvider {
    /**
     * The first matching case wins: pending changes beat every order type, and a completed order
     * gets a null action, which hides the button. Active orders fall to a point step, or to
     * support once every point is finished.
     */
    fun create(context: Context, order: Order, isPending: Boolean): ActionButton = when {
        isPending -> ActionButton("accept_changes", context.getString(R.string.action_accept_changes), ButtonAction.AcceptChanges(order))
        order.type == Order.Type.AVAILABLE -> ActionButton("start_order", context.getString(R.string.action_start_order), ButtonAction.StartOrder)
        order.type == Order.Type.COMPLETED -> ActionButton("none", "", null)
        // A missing started point or a null flag counts as false.
        order.startedPointOrNull?.shouldScanBigBasketQr == true -> ActionButton("big_basket", context.getString(R.string.action_big_basket), ButtonAction.BigBasket)
        order.hasTapToGo() -> ActionButton("tap_to_go", context.getString(R.string.action_tap_to_go), ButtonAction.TapToGo)
        else -> order.points.firstOrNull { !it.isFinished }?.let { pointButton(context, order, it) }
            ?: ActionButton("support", context.getString(R.string.action_support), ButtonAction.Support)
    }

    /** Start the point, arrive (unless the server hides the arrival button), then check in. */
    private fun pointButton(context: Context, order: Order, point: Point): ActionButton {
        // Example: a DEPARTURED point whose shouldShowArrivalButton is null or true gets ARRIVE.
        // With false it goes straight to CHECK_IN, as every state except NOT_STARTED and
        // DEPARTURED does.
        val step = when {
            point.pointState == Point.State.NOT_STARTED -> Step.START
            point.pointState == Point.State.DEPARTURED && point.shouldShowArrivalButton != false -> Step.ARRIVE
            else -> Step.CHECK_IN
        }
        // Names come out as point_start, point_arrive or point_check_in.
        return ActionButton("point_" + step.name.lowercase(), context.getString(step.title), ButtonAction.PointAction(order, point, step))
    }
}
