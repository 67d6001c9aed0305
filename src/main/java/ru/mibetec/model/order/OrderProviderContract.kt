/*
 * Declares the order cache operations the screens and other providers use; OrderProvider
 * implements them, and OrderBatchProvider depends only on this interface.
 */
package ru.mibetec.model.order

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.shared.order_list.OrderListItemChange

interface OrderProviderContract {
    /** The cached order, else loaded from the server. */
    fun getOrder(orderId: String): Single<Order>

    /** Loads the order from the server; the cache and [observeOrder] get it. */
    fun loadOrder(orderId: String): Single<Order>

    /** The cached order, if any, then each new version of it. */
    fun observeOrder(orderId: String): Observable<Order>

    /**
     * Emits whether a load of this order is running, starting with the current state and then only
     * on change.
     */
    fun observeLoading(orderId: String): Observable<OrderProvider.LoadingState>

    /** Tells the server the courier has seen the order. */
    fun markViewed(orderId: String): Completable

    /** Puts these versions of orders in the cache. */
    fun updateOrders(orders: List<Order>, origin: OrderListItemChange.Origin): Completable

    /** Accepts the order's changed version on the server. */
    fun acceptChanges(order: Order): Completable
}
