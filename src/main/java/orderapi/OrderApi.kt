/*
 * Retrofit calls for abandoning an order: its reasons, its conditions and the abandon request
 * itself. Each result is delivered once as a Single of the parsed body.
 */
package orderapi

import abandon.AbandonRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.mibetec.model.order.local.AbandonReason

/** The courier API calls about giving up an order. */
interface OrderApi {
    @POST("orders/abandon") fun requestOrderAbandon(@Body request: OrderAbandonRequest): Single<AbandonResponse>
    /**
     * Same endpoint as requestOrderAbandon, sent with an AbandonRequest body instead of an
     * OrderAbandonRequest.
     */
    @POST("orders/abandon") fun abandon(@Body request: AbandonRequest): Single<AbandonResponse>
    /**
     * {id} in the path is filled from orderId.
     */
    @GET("orders/{id}/abandon-reasons") fun abandonReasons(@Path("id") orderId: String): Single<List<AbandonReason>>
    @GET("orders/{id}/abandon-conditions") fun abandonConditions(@Path("id") orderId: String): Single<AbandonConditionsResponse>
}
