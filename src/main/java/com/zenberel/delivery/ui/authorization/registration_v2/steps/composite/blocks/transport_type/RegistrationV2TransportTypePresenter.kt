/*
 * Keeps a transport-type field of the registration form in step with the radio choices. On first
 * attach it sets the group tag, the title and a visible container, then subscribes to the vehicle
 * provider's resource state and rebuilds the item list on every emission. transportTypes holds the
 * list last sent to the view, so an index from selectTransportType points into that list.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type

import app.res2.StringIds
import com.zenberel.delivery.model.registration.RegistrationParam
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import ru.mibetec.base.ui.base.BaseMoxyPresenter
import ru.mibetec.base.utils.applySchedulers
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.vehicle.VehicleProvider
import ru.mibetec.model.vehicle.local.CourierTransportType

class RegistrationV2TransportTypePresenter(
    private val registrationField: TransportTypeField,
    private val vehicleProvider: VehicleProvider,
    private val strings : StringResolver
) : BaseMoxyPresenter<RegistrationV2TransportTypeView>() {

    private var transportTypes: List<CourierTransportType> = emptyList()

    override fun onViewAttached(view: RegistrationV2TransportTypeView) {
        super.onViewAttached(view)
    }

    /**
     * After storing the chosen code the list is reloaded, so the checked flags are recomputed from
     * the field.
     */
    fun selectTransportType(index: Int) {
        registrationField.setSelectedTransportTypeId(transportTypes[index].code)
        loadTransportTypes()
    }

    fun setRequired(required: Boolean) {
        registrationField.setRequired(required)
    }

    private fun loadTransportTypes() {
        transportTypes = vehicleProvider.getTransportTypes()
        viewState.showItems(
            transportTypes.map { item ->
                RegistrationV2TransportTypeItem(
                    transportType = item,
                    text = item.name,
                    isChecked = registrationField.getSelectedTransportTypeId() == item.code,
                    tag = item.name
                )
            }
        )
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setRadioGroupTag(RegistrationParam.VEHICLE_TYPE_ID.getParamName())
        viewState.showTitle(strings.getString(StringIds.registration_2_label_transport_type))
        viewState.showContainer()

        vehicleProvider.getTransportTypesResource().observeState()
            .applySchedulers()
            .subscribe { loadTransportTypes() }
            .addDisposable()
    }
}
