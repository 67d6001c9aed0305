package com.zenberel.delivery.model.cod

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.order.local.Order

/** Tap-to-go payments: tells the server a payment was started in the tap-to-go app. */
class CodPaymentProvider(client: ApiClient) {
    private val api = client.create(Api::class.java)

    /** Shown until the courier has started one tap-to-go payment. */
    var isTapToGoOnboardingEnabled = true
        private set

    fun startTapToGo(login: String, order: Order): Disposable {
        isTapToGoOnboardingEnabled = false
        return api.startTapToGo(order.id, mapOf("login" to login)).subscribe({}, {})
    }

    interface Api {
        @POST("orders/{order_id}/tap-to-go/start")
        fun startTapToGo(@Path("order_id") orderId: String, @Body body: Map<String, String>): Completable
    }
}
