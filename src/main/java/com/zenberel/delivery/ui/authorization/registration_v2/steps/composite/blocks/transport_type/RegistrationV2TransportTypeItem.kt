/*
 * Holds one transport type choice with its label, checked state and tag. Equality compares all
 * four values.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks.transport_type

import ru.mibetec.model.vehicle.local.CourierTransportType

data class RegistrationV2TransportTypeItem(
    val transportType: CourierTransportType,
    val text: String,
    val isChecked: Boolean,
    val tag: String
)
