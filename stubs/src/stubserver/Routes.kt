// Stands in for the courier API server: the route files it answers with, one line each.
package stubserver

/** Each route file's register function; a helper adds one line for its own file. */
val ROUTES: List<(StubServer) -> Unit> = listOf(
    ::orderRoutes,
    ::checkInRoutes,
    ::bigBasketRoutes,
    ::routeMapRoutes,
    ::orderDetailsRoutes,
    ::registrationRoutes,
    ::orderActionRoutes,
    ::profileRoutes,
)
