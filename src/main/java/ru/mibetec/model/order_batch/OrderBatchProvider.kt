package ru.mibetec.model.order_batch

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.order.local.Order

/** Orders offered together: taking the batch takes them all. */
class OrderBatch(val id: Long, val orders: List<Order>)

/** Batches of orders taken together. */
class OrderBatchProvider(client: ApiClient) {
    private val api by lazy { client.create(Api::class.java) }

    fun takeBatch(batch: OrderBatch): Completable = api.take(TakeBatchRequest(batch.id))

    interface Api {
        @POST("orders/batches/take") fun take(@Body request: TakeBatchRequest): Completable
    }

    class TakeBatchRequest(val batchId: Long)
}
