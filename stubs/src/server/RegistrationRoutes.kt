// Stands in for the courier API server: the registration form and the transport types.
package stubserver

fun registrationRoutes(s: StubServer) {
    // Only the form versions the seed holds exist.
    s.get("registration/form") { c ->
        s.section("registration_forms").opt(c.need("version")) ?: throw ApiError("INVALID_PARAMETERS", parameterErrors = mapOf("version" to listOf("invalid")))
    }
    s.get("vehicles/transport-types") { mapOf("transport_types" to (s.state.get("transport_types") ?: com.google.gson.JsonArray())) }
}
