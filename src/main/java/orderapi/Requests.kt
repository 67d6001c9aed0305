package orderapi

class TakeOrderRequest(val orderId: String, val latitude: Double?, val longitude: Double?, val isNetworkActive: Boolean)

class PointExecutionRequest(val pointId: String, val latitude: Double?, val longitude: Double?)

class OrderAbandonRequest(val orderId: String)

class AbandonResponse(val isAbandoned: Boolean)
