// Stands in for the courier API server: a small HTTP server on 127.0.0.1 with in-memory state seeded from a JSON file.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

/** A refused call, sent as the API error body {"code":..,"errors":[..],"parameter_errors":{..}}. */
class ApiError(val code: String, val status: Int = 400, val parameterErrors: Map<String, List<String>> = emptyMap()) :
    RuntimeException(code)

/** One request: path parameters ({name} in the route), query parameters and the JSON body ({} when none). */
class Call(val method: String, val path: String, val params: Map<String, String>, val query: Map<String, String>, val body: JsonObject) {
    fun str(key: String): String? = (params[key] ?: body.opt(key)?.asString ?: query[key])

    fun need(key: String): String = str(key) ?: throw invalid(key, "required")
}

/** A refused parameter: INVALID_PARAMETERS with the reason under the parameter's name. */
fun invalid(key: String, reason: String = "invalid") = ApiError("INVALID_PARAMETERS", parameterErrors = mapOf(key to listOf(reason)))

class Recorded(val method: String, val path: String, val body: JsonObject)

class StubServer(seed: JsonObject) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    /** The whole state: the seed's sections ("orders", "courier", "config", ...), changed by the calls. */
    var state: JsonObject = seed.deepCopy()
    /** Every call received, in order, for tests to look at. */
    val requests: MutableList<Recorded> = CopyOnWriteArrayList()
    /** Server clock in epoch millis; tests may move it. */
    @Volatile var now: () -> Long = System::currentTimeMillis

    private class Route(val method: String, val parts: List<String>, val handler: (Call) -> Any?)
    private val routes = mutableListOf<Route>()
    private var http: HttpServer? = null

    init {
        ROUTES.forEach { it(this) }
    }

    /** Adds a route; path parts written {name} are parameters. The handler's result is sent as JSON. */
    fun route(method: String, path: String, handler: (Call) -> Any?) {
        routes += Route(method, path.trim('/').split('/'), handler)
    }

    fun get(path: String, handler: (Call) -> Any?) = route("GET", path, handler)
    fun post(path: String, handler: (Call) -> Any?) = route("POST", path, handler)

    fun start(port: Int = 0): StubServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** The base URL of the running server, ending with '/'. */
    val url: String get() = "http://127.0.0.1:${http!!.address.port}/"

    /** Replaces the state with a fresh copy of a seed and forgets the recorded calls. */
    @Synchronized
    fun reset(seed: JsonObject) {
        state = seed.deepCopy()
        requests.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            200 to dispatch(exchange)
        } catch (e: Exception) {
            val error = e as? ApiError ?: ApiError("UNKNOWN_ERROR", 500).also { e.printStackTrace() }
            error.status to JsonObject().apply {
                addProperty("code", error.code)
                add("errors", JsonArray().apply { add(error.code) })
                add("parameter_errors", gson.toJsonTree(error.parameterErrors))
            }
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun dispatch(exchange: HttpExchange): JsonElement {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path.trim('/')
        val text = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        requests += Recorded(method, path, body)
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val parts = path.split('/')
        for (route in routes) {
            if (route.method != method || route.parts.size != parts.size) continue
            val params = HashMap<String, String>()
            val matches = route.parts.indices.all { i ->
                val p = route.parts[i]
                if (p.startsWith("{")) { params[p.trim('{', '}')] = parts[i]; true } else p == parts[i]
            }
            if (matches) return gson.toJsonTree(route.handler(Call(method, path, params, query, body)) ?: JsonObject())
        }
        throw ApiError("API_METHOD_NOT_ALLOWED", 404)
    }

    // State helpers for route files

    fun section(name: String): JsonObject = state.getAsJsonObject(name) ?: JsonObject().also { state.add(name, it) }

    fun orders(): List<JsonObject> = state.getAsJsonArray("orders")?.map { it.asJsonObject }.orEmpty()

    /** The order with this id; an unknown order is refused with INVALID_ORDER. */
    fun order(id: String): JsonObject =
        orders().firstOrNull { it.opt("order_id")?.asString == id } ?: throw ApiError("INVALID_ORDER", 404)

    fun points(order: JsonObject): List<JsonObject> = order.getAsJsonArray("points")?.map { it.asJsonObject }.orEmpty()

    /** The point with this id in the order; another id is refused with INVALID_PARAMETERS. */
    fun point(order: JsonObject, pointId: String): JsonObject =
        points(order).firstOrNull { it.opt("point_id")?.asString == pointId } ?: throw invalid("point_id")

    /** The call's order (order_id) and its point (point_id). */
    fun orderAndPoint(c: Call): Pair<JsonObject, JsonObject> = order(c.need("order_id")).let { it to point(it, c.need("point_id")) }

    /** The order holding this point id, and the point. */
    fun findPoint(pointId: String): Pair<JsonObject, JsonObject> =
        orders().firstOrNull { o -> points(o).any { it.opt("point_id")?.asString == pointId } }?.let { it to point(it, pointId) }
            ?: throw invalid("point_id")

    /** Refuses an order not in this status with ORDER_NOT_AVAILABLE. */
    fun requireStatus(order: JsonObject, status: String) {
        if (order.opt("status")?.asString != status) throw ApiError("ORDER_NOT_AVAILABLE")
    }

    /** Assigns an available order to the courier. */
    fun take(order: JsonObject) {
        requireStatus(order, "available")
        order.addProperty("status", "active")
        order.add("courier_id", section("courier").get("courier_id"))
    }

    fun nowIso(): String = Instant.ofEpochMilli(now()).toString()

    companion object {
        fun load(seedFile: File): JsonObject = JsonParser.parseString(seedFile.readText()).asJsonObject

        /** Starts the server: `StubServer <seed.json> [port]` (port 8090 by default). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer(load(File(args.getOrElse(0) { "stubs/seed.json" }))).start(args.getOrNull(1)?.toInt() ?: 8090)
            println("Stub courier API on ${server.url}")
        }
    }
}

/** The member's value, or null when missing or JSON null. */
fun JsonObject.opt(key: String): JsonElement? = get(key)?.takeUnless { it is JsonNull }

/** Whether the member is true; missing or null is false. */
fun JsonObject.flag(key: String): Boolean = opt(key)?.asBoolean == true

/** The member's array, empty when missing or null. */
fun JsonObject.list(key: String): JsonArray = opt(key)?.asJsonArray ?: JsonArray()
