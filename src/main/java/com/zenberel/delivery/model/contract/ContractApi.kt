/*
 * Retrofit declarations for the courier's contract: reading it, cancelling it, acknowledging a
 * shown update, reporting arrival at the start point, and the in-store arrival and order pickup
 * calls.
 */
package com.zenberel.delivery.model.contract

import com.zenberel.delivery.model.contract.model.entity.ContractUpdateResult
import com.zenberel.delivery.model.contract.model.entity.DetailedContract
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The courier API calls of the route (contract) and its store. */
interface ContractApi {
    @GET("contract") fun getContract(): Single<ContractDto>
    /**
     * Bodies are single-key maps built by the callers, such as contract_id for cancel and
     * update_id for shown.
     */
    @POST("contract/cancel") fun cancel(@Body body: Map<String, Long>): Completable
    @POST("contract/update/shown") fun updateShown(@Body body: Map<String, Long>): Completable
    /**
     * The answer carries only a result word, which ManualAssignProvider turns into a
     * SetArrivedAtStartPointResult.
     */
    @POST("contract/arrived") fun arrived(): Single<ArrivalResponse>
    @POST("in-store/arrive") fun arrive(@Body body: Map<String, Long>): Completable
    @POST("in-store/acquire-order") fun acquireOrder(@Body body: Map<String, String>): Completable

    class ArrivalResponse(val result: String)

    /** The contract as the API sends it: none when the courier has no contract. */
    class ContractDto(val contract: DetailedContract?, val isChangesAutoAccepted: Boolean?, val update: ContractUpdateResult?)
}
