/*
 * Posts the registration parameters to the server and answers with the session it returns.
 */
package com.zenberel.delivery.model.registration

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import ru.mibetec.model.network.ApiClient

class RegistrationProvider(client: ApiClient) : RegistrationProviderContract {
    interface Api {
        /**
         * JvmSuppressWildcards keeps the Java signature as Map<String, Object> instead of a
         * wildcard type, which Retrofit refuses in parameter types.
         */
        @POST("registration") fun register(@Body params: Map<String, @JvmSuppressWildcards Any?>): Single<SessionDto>
    }

    class SessionDto(val session: String?)

    private val api by lazy { client.create(Api::class.java) }

    /**
     * A missing session becomes an empty string instead of an error.
     */
    override fun register(params: Map<String, Any?>): Single<String> = api.register(params).map { it.session.orEmpty() }
}
