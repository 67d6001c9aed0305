/*
 * Keeps the latest courier in a BehaviorSubject, wrapped in OptionalValue because the subject
 * cannot hold null.
 */
package ru.mibetec.model.courier

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.mibetec.base.utils.OptionalValue
import ru.mibetec.model.courier.local.models.Courier
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.network.CourierApi

/** The signed-in courier, none until [refreshCourier] has loaded it. */
class CourierProvider(client: ApiClient) {
    private val api by lazy { client.create(CourierApi::class.java) }
    private val courier = BehaviorSubject.createDefault(OptionalValue<Courier>(null))

    /**
     * Reads the subject's current value, which is null before the first load.
     */
    fun getCourier(): Courier? = courier.value?.value

    fun observeCourier(): Observable<OptionalValue<Courier>> = courier

    /** Loads the courier in the background; [observeCourier] gets it. */
    fun refreshCourier() {
        // Errors are dropped, so a failed load leaves the last courier, or none, in place.
        api.getCourier().subscribe({ courier.onNext(OptionalValue(it)) }, { })
    }
}
