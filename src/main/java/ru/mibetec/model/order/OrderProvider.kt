/*
 * Caches the latest version of each order and streams every new version to observers. Every order
 * the server returns (load, accepted changes, arrival) and every updateOrders call goes through
 * put, which writes the map before emitting, so a subscriber reading the cache next already sees
 * it. An unknown arrival status name becomes ON_TIME.
 */
package ru.mibetec.model.order

import android.location.Location
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.ArrivalRequest
import ru.mibetec.model.network.CourierApi
import ru.mibetec.model.order.local.ArrivalStatus
import ru.mibetec.model.order.local.Order
import ru.mibetec.model.shared.order_list.OrderListItemChange

/** Orders by id: loaded from the courier API, kept in memory and observed by the order screens. */
class OrderProvider(client: ApiClient) : OrderProviderContract {
    private val api by lazy { client.create(CourierApi::class.java) }
    private val orders = ConcurrentHashMap<String, Order>()
    /**
     * Serialized because put runs on whichever thread a call finishes on.
     */
    private val changes = PublishSubject.create<Order>().toSerialized()
    private val loading = BehaviorSubject.createDefault(setOf<String>())

    class LoadingState(val isLoading: Boolean)

    /**
     * Deferred so the cache is checked when subscribed, not when the Single is built.
     */
    override fun getOrder(orderId: String): Single<Order> = Single.defer { orders[orderId]?.let { Single.just(it) } ?: loadOrder(orderId) }

    /**
     * The loading flag is set on subscribe and cleared in doFinally, which also runs on error and
     * on disposal.
     */
    override fun loadOrder(orderId: String): Single<Order> = api.getOrder(orderId)
        .map { it.toOrder() }
        .doOnSuccess(::put)
        .doOnSubscribe { setLoading(orderId, true) }
        .doFinally { setLoading(orderId, false) }

    /**
     * Replays the cached version first, then every later version of this id; changes to other
     * orders are filtered out.
     */
    override fun observeOrder(orderId: String): Observable<Order> =
        Observable.defer { changes.startWith(listOfNotNull(orders[orderId])) }.filter { it.id == orderId }

    /**
     * Emits only when this order's flag flips, not when other orders start or finish loading.
     */
    override fun observeLoading(orderId: String): Observable<LoadingState> =
        loading.map { LoadingState(orderId in it) }.distinctUntilChanged { a, b -> a.isLoading == b.isLoading }

    override fun markViewed(orderId: String): Completable = api.markViewed(orderId)

    override fun updateOrders(orders: List<Order>, origin: OrderListItemChange.Origin): Completable = Completable.fromAction { orders.forEach(::put) }

    override fun acceptChanges(order: Order): Completable = api.acceptChanges(order.id).map { it.toOrder() }.doOnSuccess(::put).ignoreElement()

    /** Records the courier's arrival at a point; the answered order replaces the cached one. */
    fun arriveAtPoint(orderId: String, addressId: String, location: Location): Single<Pair<Order, ArrivalStatus>> =
        api.arriveAtPoint(ArrivalRequest(orderId, addressId, location.latitude, location.longitude))
            .map { it.order.toOrder() to (ArrivalStatus.values().firstOrNull { s -> s.name.equals(it.arrivalStatus, true) } ?: ArrivalStatus.ON_TIME) }
            .doOnSuccess { put(it.first) }

    private fun put(order: Order) {
        orders[order.id] = order
        changes.onNext(order)
    }

    @Synchronized
    private fun setLoading(orderId: String, isLoading: Boolean) {
        // Reads, changes and emits under one lock so concurrent loads cannot lose each other's
        // ids; for example {"7"} with "9" added gives {"7", "9"}.
        loading.onNext(if (isLoading) loading.value.orEmpty() + orderId else loading.value.orEmpty() - orderId)
    }
}
