/*
 * A titled block of tariff details, one string per line.
 */
package com.zenberel.delivery.ui.timeslots.details.fulltariffdetails

data class FullTariffDetails(val title: String, val lines: List<String>)
