/*
 * Builds the full tariff details of a time slot: the localized route tariff title, followed by the
 * slot's tariff, region, vehicle type, payment type and start time, in that order and unchanged.
 */
package com.zenberel.delivery.model.timeslots

import com.zenberel.delivery.R
import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails
import ru.mibetec.base.resource.strings.StringResolver

/** The tariff of a time slot, read from the slot's own terms. */
class TimeslotProvider {
    fun getTariffDetails(request: TimeslotTariffRequest) = TariffDetails(request)
}

class TariffDetails(private val request: TimeslotTariffRequest) {
    fun create(strings: StringResolver) = with(request) {
        FullTariffDetails(strings.getString(R.string.route_tariff_title), listOf(tariff, region, vehicleType, paymentType, startDateTime))
    }
}
