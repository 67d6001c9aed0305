// Stands in for the courier API server: the registration form, the transport types and the registration itself.
package stubserver

fun registrationRoutes(s: StubServer) {
    // Only the form versions the seed holds exist.
    s.get("registration/form") { c ->
        s.section("registration_forms").opt(c.need("version")) ?: throw invalid("version")
    }
    s.get("vehicles/transport-types") { mapOf("transport_types" to s.state.list("transport_types")) }
    // A new courier: the phone must be given and belong to no courier yet; the courier is kept with the values sent
    // and answered with its session.
    s.post("registration") { c ->
        val phone = c.str("phone").orEmpty()
        if (phone.isBlank()) throw invalid("phone", "Enter your phone number")
        val couriers = s.state.list("couriers").also { s.state.add("couriers", it) }
        if ((couriers.map { it.asJsonObject } + s.section("courier")).any { it.opt("phone")?.asString == phone }) {
            throw invalid("phone", "This phone number is already registered")
        }
        val id = (100 + couriers.size()).toString()
        couriers.add(c.body.deepCopy().apply { addProperty("courier_id", id); addProperty("session", "session-$id") })
        mapOf("session" to "session-$id")
    }
}
