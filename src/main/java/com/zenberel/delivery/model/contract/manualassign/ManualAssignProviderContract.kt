/*
 * Reports to the server that the courier reached the route's start point and turns the server's
 * result word into a SetArrivedAtStartPointResult.
 */
package com.zenberel.delivery.model.contract.manualassign

import com.zenberel.delivery.model.contract.ContractApi
import io.reactivex.Single
import re.SetArrivedAtStartPointResult
import ru.mibetec.model.network.ApiClient

interface ManualAssignProviderContract {
    fun setArrivedAtStartPoint(): Single<SetArrivedAtStartPointResult>
}

class ManualAssignProvider(client: ApiClient) : ManualAssignProviderContract {
    private val api = client.create(ContractApi::class.java)

    override fun setArrivedAtStartPoint(): Single<SetArrivedAtStartPointResult> = api.arrived().map {
        // The word is matched exactly: success, declined, unavailable and blocked map to their
        // cases, and anything else, such as a differently cased Success, gives Failure.
        when (it.result) {
            "success" -> SetArrivedAtStartPointResult.Success
            "declined" -> SetArrivedAtStartPointResult.Declined
            "unavailable" -> SetArrivedAtStartPointResult.Unavailable
            "blocked" -> SetArrivedAtStartPointResult.Blocked
            else -> SetArrivedAtStartPointResult.Failure
        }
    }
}
