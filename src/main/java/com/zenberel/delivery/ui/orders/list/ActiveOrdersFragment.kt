/*
 * Lists the courier's active orders as a scrolling column of text rows built from the order list
 * provider's item stream. On creation it records an analytics event with an online or offline
 * status taken from the parent MainFragment and asks the provider for an update. The view
 * subscribes to the items, keeps only ACTIVE orders and rebuilds the rows on each emission. Each
 * rebuild gets a new RefreshId, which its rows pass on to the details screen.
 */
package com.zenberel.delivery.ui.orders.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zenberel.delivery.R
import com.zenberel.delivery.ui.column
import com.zenberel.delivery.ui.main.view.MainFragment
import com.zenberel.delivery.ui.orders.OrderDetailsActivity
import io.reactivex.disposables.Disposable
import ru.mibetec.base.ui.base.BaseFragment
import ru.mibetec.model.analytics.Analytics
import ru.mibetec.model.analytics.events.OrderEvents
import ru.mibetec.model.analytics.events.OrderListOpenedEvent
import ru.mibetec.model.analytics.events.ProfileEvents
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.OrdersUpdateContext
import ru.mibetec.model.order_list.OrderListItemsMode
import ru.mibetec.model.order_list.OrderListItemsProvider
import ru.mibetec.model.order_list.local.RefreshId
import rx.AppSchedulers

/** The courier's active orders from the order list, one row each (its id and next point's address); a row opens the order. */
class ActiveOrdersFragment : BaseFragment() {
    /**
     * Must be set before onCreate, which already calls it.
     */
    lateinit var orderListProvider: OrderListItemsProvider
    private var items: Disposable? = null
    /** Counts the list's loads; a row names the load it was shown from. */
    private var loads = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counts as offline when the parent is not a MainFragment or has no state yet.
        val isWorking = (parentFragment as? MainFragment)?.store?.state?.value?.isWorking == true
        Analytics.track(OrderListOpenedEvent(OrderEvents.OrderType.ACTIVE, if (isWorking) ProfileEvents.WorkingStatus.ONLINE else ProfileEvents.WorkingStatus.OFFLINE))
        // Requested once per fragment creation, not per view, so returning from the back stack
        // does not ask again.
        orderListProvider.requestUpdate(OrderListItemsMode.MIXED, OrdersUpdateContext.AUTO_BY_UI)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.context.column()
        // The subscription lives with the view and is disposed in onDestroyView; results come on
        // the main thread because show rebuilds views.
        items = orderListProvider.observeItems().observeOn(AppSchedulers.mainThread())
            .subscribe { orders -> show(list, orders.filter { it.type == Order.Type.ACTIVE }) }
        return ScrollView(inflater.context).apply { addView(list) }
    }

    private fun show(list: LinearLayout, orders: List<Order>) {
        // The pre-increment makes the first load 1 and the next 2; the old rows are removed, so
        // every visible row carries the latest id.
        val refreshId = RefreshId(++loads)
        list.removeAllViews()
        // A placeholder replaces the rows when no active orders remain after filtering.
        if (orders.isEmpty()) list.addView(TextView(list.context).apply { setText(R.string.order_list_empty) })
        orders.forEach { order ->
            list.addView(TextView(list.context).apply {
                // Shows the address of the first unfinished point, or nothing once every point is
                // finished.
                text = getString(R.string.order_list_item, order.id, order.points.firstOrNull { !it.isFinished }?.address.orEmpty())
                // setPadding takes pixels, so these gaps do not scale with screen density.
                setPadding(48, 32, 48, 32)
                setOnClickListener { startActivity(OrderDetailsActivity.createListIntent(requireContext(), order.id, refreshId)) }
            })
        }
    }

    override fun onDestroyView() {
        items?.dispose()
        super.onDestroyView()
    }
}
