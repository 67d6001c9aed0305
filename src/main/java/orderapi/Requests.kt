/*
 * Request and response bodies for the order calls. Location fields may be null. An abandon
 * response may carry a server template as its comment, and the conditions list may be null.
 */
package orderapi

import ru.mibetec.base.model.templates.remote.TemplateDto

class TakeOrderRequest(val orderId: String, val latitude: Double?, val longitude: Double?, val isNetworkActive: Boolean)

class PointExecutionRequest(val pointId: String, val latitude: Double?, val longitude: Double?)

class OrderAbandonRequest(val orderId: String)

/** The answer to an abandon: whether it was done, and the server's word on it, if any. */
class AbandonResponse(val isAbandoned: Boolean, val comment: TemplateDto?)

class AbandonConditionsResponse(val templates: List<TemplateDto>?)
