/*
 * Wraps the order API's two abandon calls in RxJava Singles and maps each response to a small
 * local type. conditions and abandon are independent calls that share only the API object built
 * once in the constructor.
 */
package abandon

import io.reactivex.Single
import orderapi.OrderApi
import ru.mibetec.base.model.templates.local.ApiTemplate
import ru.mibetec.model.network.ApiClient

/** Abandoning an order: its conditions, then the abandon call with the reason the courier picked. */
class AbandonService(client: ApiClient) {
    private val api = client.create(OrderApi::class.java)

    /**
     * A null template list in the response gives an AbandonConditions with an empty list, never a
     * null one.
     */
    fun conditions(orderId: String): Single<AbandonConditions> =
        api.abandonConditions(orderId).map { r -> AbandonConditions(r.templates.orEmpty().map { it.toApiTemplate() }) }

    /**
     * A response without a comment yields an AbandonResult whose comment is null; the Single still
     * succeeds.
     */
    fun abandon(request: AbandonRequest): Single<AbandonResult> = api.abandon(request).map { AbandonResult(it.comment?.toApiTemplate()) }
}

/** What the courier agrees to by abandoning the order, one template a condition. */
class AbandonConditions(val templates: List<ApiTemplate>)

class AbandonRequest(val orderId: String, val reasonId: String, val comment: String?)

/** The server's word on the abandoned order, if it has one. */
class AbandonResult(val comment: ApiTemplate?)
