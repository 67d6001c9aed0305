package com.zenberel.delivery.model.registration

import io.reactivex.Single

/** Registration of a new courier. */
interface RegistrationProviderContract {
    /** Sends the new courier's [params], by their API names; answers the new courier's session. */
    fun register(params: Map<String, Any?>): Single<String>
}
