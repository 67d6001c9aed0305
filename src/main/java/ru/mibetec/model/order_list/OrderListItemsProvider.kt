/*
 * Keeps the order list in a BehaviorSubject that starts empty, so observers get the current list
 * at once. requestUpdate loads all orders, writes them to OrderProvider's cache with origin REMOTE
 * and only then publishes the list. refreshItem reloads one order through OrderProvider and swaps
 * it into the current list by id, turning the Long id into its decimal string, so 42 becomes "42".
 */
package ru.mibetec.model.order_list

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.CourierApi
import ru.mibetec.model.order.OrderProvider
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.order.local.OrdersUpdateContext
import ru.mibetec.model.order_list.local.RefreshId
import ru.mibetec.model.shared.order_list.OrderListItemChange
import ru.mibetec.model.shared.order_list.OrderListItemType

/** The order list: loaded from the server on request, emptied when it is known to be stale. */
class OrderListItemsProvider(client: ApiClient, private val orderProvider: OrderProvider) {
    private val api by lazy { client.create(CourierApi::class.java) }
    private val items = BehaviorSubject.createDefault(listOf<Order>())

    /** The list as loaded; empty until it loads and after [invalidate]. */
    fun observeItems(): Observable<List<Order>> = items

    /** Forgets the list; the next update loads it again. */
    fun invalidate() = items.onNext(emptyList())

    /** Loads the list; the orders also go to the order cache. */
    fun requestUpdate(mode: OrderListItemsMode, context: OrdersUpdateContext) {
        // A failed load or cache write is dropped and the list keeps its last value; a null orders
        // field publishes an empty list.
        api.getOrders().map { list -> list.orders.orEmpty().map { it.toOrder() } }
            .flatMap { orders -> orderProvider.updateOrders(orders, OrderListItemChange.Origin.REMOTE).toSingleDefault(orders) }
            .subscribe(items::onNext) { }
    }

    /** Reloads one item of the list. */
    fun refreshItem(id: Long, type: OrderListItemType, refreshId: RefreshId?): Completable =
        orderProvider.loadOrder(id.toString())
            .doOnSuccess { order -> items.onNext(items.value.orEmpty().map { if (it.id == order.id) order else it }) }
            .ignoreElement()
}
