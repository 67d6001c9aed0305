/*
 * Holds the courier's contract in memory and publishes it. refresh fetches it through ContractApi
 * and pushes the contract, the pending update and the auto-accept flag into state that the
 * observers and getters read. The contract subject starts without a value, so observers and
 * getCurrentContract see nothing until the first successful refresh or clearContract. The update
 * subject starts empty, and markUpdateShown clears it locally before telling the server.
 */
package com.zenberel.delivery.model.contract

import com.zenberel.delivery.model.contract.model.entity.ContractUpdateResult
import com.zenberel.delivery.model.contract.model.entity.DetailedContract
import ids.ContractId
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.mibetec.base.utils.OptionalValue
import ru.mibetec.model.network.ApiClient

/** The courier's current contract (route), loaded by [refresh]. */
class ContractProvider(client: ApiClient) {
    private val api by lazy { client.create(ContractApi::class.java) }
    private val contract = BehaviorSubject.create<ContractResult>()
    private val update = BehaviorSubject.createDefault(OptionalValue<ContractUpdateResult>(null))
    @Volatile private var changesAutoAccepted = false

    fun refresh(): Completable = api.getContract().doOnSuccess {
        // A missing flag counts as false.
        changesAutoAccepted = it.isChangesAutoAccepted == true
        // A failed request runs none of this, so the previous contract, update and flag stay.
        contract.onNext(it.contract?.let { c -> ContractResult.Loaded(c) } ?: ContractResult.Empty)
        update.onNext(OptionalValue(it.update))
    }.ignoreElement()

    /** Refreshes in the background; observers get the result through [observeContract]. */
    fun refreshContracts() {
        refresh().onErrorComplete().subscribe()
    }

    /** The last loaded contract, then each new one. */
    fun observeContract(): Observable<ContractResult> = contract

    /**
     * Null before the first load and whenever the last value is Empty.
     */
    fun getCurrentContract(): DetailedContract? = (contract.value as? ContractResult.Loaded)?.contract

    /** The server's last change to the contract not yet shown to the courier. */
    fun observeContractUpdates(): Observable<OptionalValue<ContractUpdateResult>> = update

    fun cancelContract(id: ContractId): Completable = api.cancel(mapOf("contract_id" to id.value))

    fun clearContract() = contract.onNext(ContractResult.Empty)

    fun markUpdateShown(shown: ContractUpdateResult) {
        // Cleared locally at once whatever the request's outcome; the request's errors are
        // ignored.
        update.onNext(OptionalValue(null))
        api.updateShown(mapOf("update_id" to shown.id)).subscribe({}, {})
    }

    /** Whether changes to the contract's orders are accepted without asking the courier. */
    fun isChangesAutoAccepted(): Boolean = changesAutoAccepted
}
