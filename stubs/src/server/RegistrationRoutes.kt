// Stands in for the courier API server: the registration form and the transport types.
package stubserver

fun registrationRoutes(s: StubServer) {
    // Only the form versions the seed holds exist.
    s.get("registration/form") { c ->
        s.section("registration_forms").opt(c.need("version")) ?: throw invalid("version")
    }
    s.get("vehicles/transport-types") { mapOf("transport_types" to s.state.list("transport_types")) }
}
