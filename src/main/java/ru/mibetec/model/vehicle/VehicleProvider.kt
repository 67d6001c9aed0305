/*
 * Loads transport types into a field through a Resource that tracks the load state, and fetches
 * vehicle models per type on demand. Observing the resource starts the load, and getTransportTypes
 * returns what the last successful load stored.
 */
package ru.mibetec.model.vehicle

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import retrofit2.http.GET
import retrofit2.http.Query
import ru.mibetec.model.network.ApiClient
import ru.mibetec.model.vehicle.local.CourierTransportType
import ru.mibetec.model.vehicle.local.VehicleModel

/** The transport types a courier may choose, loaded from the server when observed before they have loaded (again after a failure). */
class VehicleProvider(client: ApiClient) {
    interface Api {
        @GET("vehicles/transport-types") fun getTransportTypes(): Single<TransportTypesDto>
        @GET("vehicles/models") fun getVehicleModels(@Query("transport_type") typeCode: String?): Single<VehicleModelsDto>
    }

    class VehicleModelsDto(val vehicleModels: List<VehicleModel>?)

    class TransportTypesDto(val transportTypes: List<CourierTransportType>?)

    /** The loading state of a list kept by the provider; each change is emitted to its observers. */
    class Resource(private val load: () -> Single<*>) {
        enum class State { IDLE, LOADING, LOADED, ERROR }

        private val state = BehaviorSubject.createDefault(State.IDLE)

        /**
         * Subscribing starts a load when the state is IDLE or ERROR, so the first observer, and
         * the first one after a failure, trigger it; LOADING and LOADED do not.
         */
        fun observeState(): Observable<State> = state.doOnSubscribe { if (state.value == State.IDLE || state.value == State.ERROR) refresh() }

        fun refresh() {
            state.onNext(State.LOADING)
            // The loaded value is not kept here; load must store it itself, as the transport types
            // load does.
            load().subscribe({ state.onNext(State.LOADED) }, { state.onNext(State.ERROR) })
        }
    }

    private val api by lazy { client.create(Api::class.java) }
    /**
     * Volatile because the load writes it on an io thread while screens read it. It stays empty
     * until a load succeeds, and a null list from the server stores an empty one.
     */
    @Volatile private var transportTypes: List<CourierTransportType> = emptyList()
    private val transportTypesResource = Resource {
        api.getTransportTypes().doOnSuccess { transportTypes = it.transportTypes.orEmpty() }
    }

    fun getTransportTypes(): List<CourierTransportType> = transportTypes

    fun getTransportTypesResource(): Resource = transportTypesResource

    /** The models of a transport type (all models when [typeCode] is null). */
    fun getVehicleModels(typeCode: String?): Single<List<VehicleModel>> = api.getVehicleModels(typeCode).map { it.vehicleModels.orEmpty() }
}
