/*
 * Renders an ActionButton as a primary and a secondary button: point steps are carried out here
 * through OrderActionHandler, and every other action goes to ActionButtonCallback. The host sets
 * the three providers; while orderNavigator is null, point steps and abandoning do nothing.
 * setActionButton resubscribes to the current point's check-ins, which decide what the primary
 * click does. Finished check-ins reported to the attached listener lead to the finish status
 * dialog.
 */
package com.zenberel.delivery.ui.order_bottom_button.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.order_bottom_button.ActionButton
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction.PointAction.Step
import com.zenberel.delivery.ui.orders.OrderActionHandler
import com.zenberel.delivery.ui.orders.OrderActionListener
import com.zenberel.delivery.ui.orders.details.OrderDetailsCallbacks
import io.reactivex.disposables.Disposable
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.location.LocationTrackingProvider
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.Point
import rx.AppSchedulers

/**
 * The order's bottom button, with a secondary button for BigBasket (route to the start point). A step at the current
 * point (ButtonAction.PointAction) is carried out here: start, arrive, check in (the screen's method dialog), or, while
 * the point's check-in is in flight, the check-in issues screen; its secondary button abandons the order.
 */
class OrderActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField var orderNavigator: OrderActionHandler? = null
    @JvmField var checkInProvider: CheckInProvider? = null
    @JvmField var locationTrackingProvider: LocationTrackingProvider? = null
    private var callback: ActionButtonCallback? = null
    private var button: ActionButton? = null
    /**
     * While true, both buttons ignore clicks, though setActionButton still updates them.
     */
    private var paused = false
    /**
     * Reset to false for each new button until the check-in subscription reports.
     */
    private var checkInInFlight = false
    private var checkIns: Disposable? = null
    /** The order of the last point step, for the finish status of a point its check-in finished. */
    private var order: Order? = null
    private val primary = Button(context).apply { id = R.id.action_button_primary }
    private val secondary = Button(context).apply { id = R.id.action_button_secondary }
    /**
     * All three check-in kinds end in the same finish status handling.
     */
    private val listener = object : OrderActionListener {
        override fun onCheckInSent(point: Point?, hasMessage: Boolean) = showFinishStatus(point, hasMessage)
        override fun onPhotoCheckInSent(point: Point?, hasMessage: Boolean) = showFinishStatus(point, hasMessage)
        override fun onSignatureCheckInSent(point: Point?, hasMessage: Boolean) = showFinishStatus(point, hasMessage)
    }

    init {
        orientation = VERTICAL
        addView(primary)
        addView(secondary)
        // Clicks do nothing while paused or before a button is set; a point action goes to act,
        // and any other action goes to callback.onClick.
        primary.setOnClickListener { button?.takeIf { !paused }?.let { b -> (b.action as? ButtonAction.PointAction)?.let(::act) ?: callback?.onClick(b) } }
        // The secondary button is visible only for point actions and BigBasket, so a non-point
        // click here comes from BigBasket.
        secondary.setOnClickListener {
            button?.takeIf { !paused }?.let { b ->
                (b.action as? ButtonAction.PointAction)?.let { orderNavigator?.confirmAbandonOrder(context, it.order.id) } ?: callback?.onSecondaryClick(b)
            }
        }
    }

    fun setActionButtonCallback(callback: ActionButtonCallback) { this.callback = callback }

    fun setActionButton(button: ActionButton) {
        this.button = button
        primary.text = button.title
        // A null action hides the primary button, as for a completed order.
        primary.visibility = if (button.action == null) GONE else VISIBLE
        secondary.visibility = if (button.action is ButtonAction.BigBasket || button.action is ButtonAction.PointAction) VISIBLE else GONE
        secondary.setText(if (button.action is ButtonAction.PointAction) R.string.abandon_order_title else R.string.start_point_title)
        // Disposing the previous point's subscription first keeps an older point's check-ins from
        // changing this label.
        checkIns?.dispose()
        checkInInFlight = false
        // Non-point buttons stop here, keeping the order of the last point action.
        val action = button.action as? ButtonAction.PointAction ?: return
        order = action.order
        // Results arrive on the UI thread. A non-empty list marks a check-in in flight, which
        // swaps the label and makes the next click open check-in issues. Without checkInProvider
        // nothing is observed and the flag stays false.
        checkIns = checkInProvider?.observeCheckIns(action.order.id, action.point.id)?.observeOn(AppSchedulers.ui())?.subscribe { inFlight ->
            checkInInFlight = inFlight.isNotEmpty()
            primary.text = if (checkInInFlight) context.getString(R.string.action_check_in_in_flight) else button.title
        }
    }

    /**
     * An in-flight check-in beats the step: a CHECK_IN step whose check-in is still sending opens
     * the issues screen, not the method dialog.
     */
    private fun act(action: ButtonAction.PointAction) {
        val navigator = orderNavigator ?: return
        // The context must be an AppCompatActivity, and for a check-in also an
        // OrderDetailsCallbacks, or the cast throws.
        val activity = context as AppCompatActivity
        val location = locationTrackingProvider?.getLastLocation()
        when {
            checkInInFlight -> navigator.openCheckInIssues(activity, action.order.id, action.point.id, location)
            action.step == Step.START -> navigator.startPointExecution(activity, action.point.id, action.order.id)
            action.step == Step.ARRIVE -> navigator.arriveAtPoint(activity, action.addressAction, location, false)
            else -> (activity as OrderDetailsCallbacks).onAddressAction(action.order, action.point, action.addressAction)
        }
    }

    private fun showFinishStatus(point: Point?, hasMessage: Boolean) {
        // Only a point of the remembered order passes; a null point or another order's point ends
        // here, and when hasMessage is true nothing is shown.
        val order = order?.takeIf { point != null && it.getPoint(point.id) != null } ?: return
        if (!hasMessage) orderNavigator?.showFinishStatusDialog(context, order, point)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener gets reports only while the view is in a window.
        orderNavigator?.attach(listener)
    }

    override fun onDetachedFromWindow() {
        orderNavigator?.detach(listener)
        // The subscription restarts only on the next setActionButton.
        checkIns?.dispose()
        super.onDetachedFromWindow()
    }

    fun pause() { paused = true }

    fun resume() { paused = false }

    interface ActionButtonCallback {
        fun onSecondaryClick(actionButton: ActionButton)
        fun onClick(actionButton: ActionButton)
        fun onAction(action: ButtonAction)
    }
}
