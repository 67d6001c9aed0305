/*
 * Wraps the point id and bin location into a request body and posts it through a Retrofit
 * interface that is created on first use.
 */
package ru.mibetec.model.big_basket

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import ru.mibetec.model.network.ApiClient

/** Confirms on the server that the courier scanned the point's big basket bin location. */
class BigBasketProvider(client: ApiClient) {
    private val api by lazy { client.create(BigBasketApi::class.java) }

    /**
     * Completes when the server accepts the call and fails with the call's error otherwise.
     */
    fun confirmBinLocation(pointId: String, binLocation: String): Completable =
        api.confirmBinLocation(ConfirmBinLocationRequest(pointId, binLocation))

    interface BigBasketApi {
        @POST("big-basket/bin-location/confirm")
        fun confirmBinLocation(@Body body: ConfirmBinLocationRequest): Completable
    }

    class ConfirmBinLocationRequest(val pointId: String, val binLocation: String)
}
