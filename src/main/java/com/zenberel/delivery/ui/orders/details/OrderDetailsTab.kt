/*
 * A page of the order screen that builds its views in code from the Order held by the hosting
 * OrderDetailsActivity, redrawing them on every reload(). The tab's key and order id come from its
 * arguments, and reload() reads the activity's order each time instead of keeping a copy. Only the
 * information tab subscribes, between onStart and onStop, to the order's check-ins in flight. Each
 * emission replaces inFlight and redraws, so the cancel-check-in button appears only on those
 * points.
 */
package com.zenberel.delivery.ui.orders.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import io.reactivex.disposables.Disposable
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.order.local.Order
import rx.AppSchedulers

/**
 * A tab of the order screen: shows its part of the order the screen holds. The information tab lists the order's
 * actions and its points as rows, each reaching the screen's own entries.
 */
class OrderDetailsTab : BaseFragment() {
    enum class Key(val titleRes: Int) {
        INFORMATION(R.string.tab_information),
        TRANSACTIONS(R.string.tab_transactions),
        INSTRUCTIONS(R.string.tab_instructions),
        RATE_CLIENT(R.string.tab_rate_client),
    }

    /**
     * Read from the arguments on every access, so it throws if the tab was not made through
     * newInstance.
     */
    val key: Key get() = requireArguments().getSerializable(ARG_KEY) as Key
    /**
     * Must be set before onStart of an information tab that has an order id, or the first access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var checkInProvider: CheckInProvider
    private var scrollView: ScrollView? = null
    private var content: LinearLayout? = null
    /** The points of the order with a check-in in flight. */
    private var inFlight: List<String> = emptyList()
    private var checkIns: Disposable? = null

    /**
     * The column and its ScrollView are kept so reload can refill the column and canScrollUp can
     * query the scroll position.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = inflater.context.column()
        return ScrollView(inflater.context).apply { addView(content); scrollView = this }
    }

    /**
     * Draws once the view exists. If the activity has no order yet, the tab stays empty until a
     * later reload, such as the one from the adapter's setTabs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = reload()

    override fun onStart() {
        super.onStart()
        // Without an order id no subscription is made, though the tab still draws.
        val orderId = requireArguments().getString(ARG_ORDER_ID) ?: return
        // Results are moved to the UI thread because reload rebuilds views.
        if (key == Key.INFORMATION) checkIns = checkInProvider.observeCheckIns(orderId, null)
            .observeOn(AppSchedulers.ui()).subscribe { inFlight = it; reload() }
    }

    override fun onStop() {
        // Disposing here stops redraws while the tab is stopped; onStart subscribes again and gets
        // a fresh inFlight.
        checkIns?.dispose()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With content cleared, a reload arriving after the view is gone returns early instead of
        // touching dead views.
        content = null
        scrollView = null
    }

    /**
     * Direction -1 asks about scrolling up; the result is false when there is no view.
     */
    fun canScrollUp(): Boolean = scrollView?.canScrollVertically(-1) == true

    fun reload() {
        // Reload does nothing unless the host is an OrderDetailsActivity with an order and the
        // view exists.
        val screen = activity as? OrderDetailsActivity ?: return
        val order = screen.order ?: return
        val content = content ?: return
        // Clearing first keeps repeated reloads from stacking duplicate rows.
        content.removeAllViews()
        when (key) {
            Key.INFORMATION -> showInformation(screen, order, content)
            Key.INSTRUCTIONS -> content.addView(text(order.instructions.joinToString("\n")))
            // One line per point: a point at address A with takingAmount 100 and buyoutAmount 0
            // gives "A: 100 / 0".
            Key.TRANSACTIONS -> content.addView(text(order.points.joinToString("\n") { "${it.address}: ${it.takingAmount} / ${it.buyoutAmount}" }))
            // Uses the first point's person, or an empty string when there are no points or no
            // person.
            Key.RATE_CLIENT -> content.addView(text(getString(R.string.tab_rate_client_text, order.points.firstOrNull()?.person.orEmpty())))
        }
    }

    private fun showInformation(screen: OrderDetailsActivity, order: Order, content: LinearLayout) {
        // A false shown flag drops a button: edit appears only for editable orders and abandon
        // only for ACTIVE ones.
        content.addView(row(
            button(R.string.edit_button_title, order.isEditable) { screen.showEditOrderDialogAction() },
            button(R.string.order_tab_map) { screen.showOrderOnMap() },
            button(R.string.abandon_confirm, order.type == Order.Type.ACTIVE) { screen.openConditions(null) },
            button(R.string.order_tab_info) { screen.showInfoScreen() },
            button(R.string.order_tab_help) { screen.showHelpScreen() },
        ))
        order.points.forEach { point ->
            content.addView(row(
                text("${point.sequence}. ${point.address}").apply { setOnClickListener { screen.openPoint(point, false) } },
                button(R.string.order_tab_map) { screen.showPointOnMap(point.id) },
                button(R.string.order_tab_cancel_check_in, point.id in inFlight) {
                    // After the cancel, the screen's action button is invalidated and a refresh is
                    // requested, in that order.
                    screen.cancelCheckIn()
                    screen.invalidateActionButton()
                    screen.onRefreshRequested()
                },
            ))
        }
    }

    private fun text(text: String) = TextView(requireContext()).apply { id = R.id.tab_text; this.text = text }

    /**
     * The null entries left by hidden buttons are filtered out, so those buttons take no space in
     * the row.
     */
    private fun row(vararg views: View?) = LinearLayout(requireContext()).apply { views.filterNotNull().forEach(::addView) }

    /** A button running [onClick], or none when not [shown]. */
    private fun button(title: Int, shown: Boolean = true, onClick: () -> Unit) =
        if (!shown) null else Button(requireContext()).apply { setText(title); setOnClickListener { onClick() } }

    companion object {
        private const val ARG_KEY = "key"
        private const val ARG_ORDER_ID = "order_id"

        /**
         * A null orderId is stored as is and means no check-in subscription in onStart.
         */
        fun newInstance(key: Key, orderId: String?) = OrderDetailsTab().apply { arguments = bundleOf(ARG_KEY to key, ARG_ORDER_ID to orderId) }
    }
}
