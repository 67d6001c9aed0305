package abandon

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import ru.mibetec.base.model.templates.local.ApiTemplate
import ru.mibetec.base.model.templates.remote.TemplateDto
import ru.mibetec.model.network.ApiClient

/** Abandoning an order: its conditions, then the abandon call with the reason the courier picked. */
class AbandonService(client: ApiClient) {
    private val api = client.create(Api::class.java)

    fun conditions(orderId: String): Single<AbandonConditions> =
        api.conditions(orderId).map { r -> AbandonConditions(r.templates.orEmpty().map { it.toApiTemplate() }) }

    fun abandon(request: AbandonRequest): Single<AbandonResult> = api.abandon(request).map { AbandonResult(it.comment?.toApiTemplate()) }

    class ConditionsResponse(val templates: List<TemplateDto>? = null)

    class AbandonResponse(val comment: TemplateDto? = null)

    interface Api {
        @GET("orders/{order_id}/abandon-conditions")
        fun conditions(@Path("order_id") orderId: String): Single<ConditionsResponse>

        @POST("orders/abandon")
        fun abandon(@Body request: AbandonRequest): Single<AbandonResponse>
    }
}

/** What the courier agrees to by abandoning the order, one template a condition. */
class AbandonConditions(val templates: List<ApiTemplate>)

class AbandonRequest(val orderId: String, val reasonId: String, val comment: String?)

/** The server's word on the abandoned order, if it has one. */
class AbandonResult(val comment: ApiTemplate?)
