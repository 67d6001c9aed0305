/*
 * Sends two contract-order actions to the server through ContractApi, which is made from
 * ApiClient: arriving at a store, by its id, and acquiring an order with a token.
 */
package ru.mibetec.model.in_store_assignment

import com.zenberel.delivery.model.contract.ContractApi
import io.reactivex.Completable
import ru.mibetec.model.in_store_assignment.local.InStoreAssignment
import ru.mibetec.model.network.ApiClient

class InStoreAssignmentProvider(client: ApiClient) {
    private val api = client.create(ContractApi::class.java)

    fun arrive(store: InStoreAssignment.Store): Completable = api.arrive(mapOf("store_id" to store.id))

    fun acquireOrder(orderId: Long, token: String): Completable =
        api.acquireOrder(mapOf("order_id" to orderId.toString(), "token" to token))
}
