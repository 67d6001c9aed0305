/*
 * The slot terms that TariffDetails shows, as display-ready strings.
 */
package com.zenberel.delivery.model.timeslots

data class TimeslotTariffRequest(
    val startDateTime: String,
    val tariff: String,
    val region: String,
    val vehicleType: String,
    val paymentType: String,
)
