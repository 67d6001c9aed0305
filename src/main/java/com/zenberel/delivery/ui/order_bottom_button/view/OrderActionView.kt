package com.zenberel.delivery.ui.order_bottom_button.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import com.zenberel.delivery.R
import com.zenberel.delivery.model.OrderActionBase
import com.zenberel.delivery.ui.order_bottom_button.ActionButton
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.location.LocationTrackingProvider

/** The order's bottom button, with a secondary button for BigBasket (route to the start point). */
class OrderActionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @JvmField var orderNavigator: OrderActionBase? = null
    @JvmField var checkInProvider: CheckInProvider? = null
    @JvmField var locationTrackingProvider: LocationTrackingProvider? = null
    private var callback: ActionButtonCallback? = null
    private var button: ActionButton? = null
    private var paused = false
    private val primary = Button(context).apply { id = R.id.action_button_primary }
    private val secondary = Button(context).apply { id = R.id.action_button_secondary; setText(R.string.start_point_title) }

    init {
        orientation = VERTICAL
        addView(primary)
        addView(secondary)
        primary.setOnClickListener { button?.takeIf { !paused }?.let { callback?.onClick(it) } }
        secondary.setOnClickListener { button?.takeIf { !paused }?.let { callback?.onSecondaryClick(it) } }
    }

    fun setActionButtonCallback(callback: ActionButtonCallback) { this.callback = callback }

    fun setActionButton(button: ActionButton) {
        this.button = button
        primary.text = button.title
        primary.visibility = if (button.action == null) GONE else VISIBLE
        secondary.visibility = if (button.action is ButtonAction.BigBasket) VISIBLE else GONE
    }

    fun pause() { paused = true }

    fun resume() { paused = false }

    interface ActionButtonCallback {
        fun onSecondaryClick(actionButton: ActionButton)
        fun onClick(actionButton: ActionButton)
        fun onAction(action: ButtonAction)
    }
}
