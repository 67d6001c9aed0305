/*
 * Talks to the courier API about cash-on-delivery payments. getPayment fetches how a delivery
 * point's payment is taken and turns the server's typed answer into a CodPayment. startTapToGo
 * sends the start request for an order's tap-to-go payment and turns the onboarding flag off for
 * the rest of this provider's life.
 */
package com.zenberel.delivery.model.cod

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.order.local.Order

/** Cash-on-delivery payments: the payment the server gives for a point, and tap-to-go payments started in their app. */
class CodPaymentProvider(client: ApiClient) {
    private val api = client.create(Api::class.java)

    /** Shown until the courier has started one tap-to-go payment. */
    var isTapToGoOnboardingEnabled = true
        private set

    fun startTapToGo(login: String, order: Order): Disposable {
        // Cleared before the request is sent, so the onboarding stops even when the request fails;
        // nothing sets it back to true.
        isTapToGoOnboardingEnabled = false
        // The caller gets the subscription to dispose of; success and errors are both ignored, and
        // the body carries only the courier's login.
        return api.startTapToGo(order.id, mapOf("login" to login)).subscribe({}, {})
    }

    /** How the point's payment is taken: the OY app deep link, a payment link or a card page. */
    fun getPayment(orderId: String, pointId: String): Single<CodPayment> = api.getPayment(orderId, pointId).map { it.toPayment() }

    interface Api {
        @POST("orders/{order_id}/tap-to-go/start")
        fun startTapToGo(@Path("order_id") orderId: String, @Body body: Map<String, String>): Completable

        @GET("orders/{order_id}/points/{point_id}/cod-payment")
        fun getPayment(@Path("order_id") orderId: String, @Path("point_id") pointId: String): Single<CodPaymentDto>
    }

    class CodPaymentDto(val type: String?, val url: String?, val deepLink: String?) {
        /**
         * Any type other than oy_app or link, null included, gives a Card; a missing url or deep
         * link becomes an empty string, so {type: null, url: null} gives Card with an empty url.
         */
        fun toPayment(): CodPayment = when (type) {
            "oy_app" -> CodPayment.OyApp(deepLink.orEmpty())
            "link" -> CodPayment.Link(url.orEmpty())
            else -> CodPayment.Card(url.orEmpty())
        }
    }
}
