/*
 * Builds a transport-type presenter bound to the field that belongs to the given fragment: it
 * takes the V2 registration form, finds the step by the fragment's stepId and picks the item at
 * its blockIndex.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type

import com.zenberel.delivery.model.registration.form.RegistrationFormProvider
import com.zenberel.delivery.model.registration.form.items.fields.TransportTypeField
import com.zenberel.delivery.model.registration.form.structure.RegistrationForm
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.vehicle.VehicleProvider

class RegistrationV2TransportTypePresenterFactory : BaseModule() {

    fun createPresenter(
        fragment: RegistrationV2TransportTypeFragment,
        registrationFormProvider : RegistrationFormProvider,
        vehicleProvider: VehicleProvider,
        strings: StringResolver
    ): RegistrationV2TransportTypePresenter {
        // Throws if the form or step is absent, the index is out of range or the item is not a
        // TransportTypeField.
        val transportTypeField = (registrationFormProvider.getForm(RegistrationForm.Version.V2)!!
            .findStep(fragment.stepId)!!
            .getItems()[fragment.blockIndex] as TransportTypeField)

        return RegistrationV2TransportTypePresenter(
            transportTypeField,
            vehicleProvider,
            strings
        )
    }

}
