/*
 * Retrofit calls that take an order or start a point. Each Completable completes on success
 * without reading a body.
 */
package orderapi

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST

/** The courier API calls that change an order: taking it and starting a point. */
interface OrderProviderExt {
    @POST("orders/take") fun take(@Body request: TakeOrderRequest): Completable
    @POST("points/start-execution") fun startPointExecution(@Body request: PointExecutionRequest): Completable
}
