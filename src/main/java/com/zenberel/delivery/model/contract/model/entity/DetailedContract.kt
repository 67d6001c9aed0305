/*
 * The courier's route as the contract API describes it; the tariff fields are plain strings, and
 * the in-store assignment and the link may be absent.
 */
package com.zenberel.delivery.model.contract.model.entity

import ru.mibetec.model.in_store_assignment.local.InStoreAssignment

data class DetailedContract(
    val id: Long,
    val type: String,
    val name: String,
    val startDateTime: String,
    val tariff: String,
    val region: String,
    val vehicleType: String,
    val paymentType: String,
    val isPassportRequired: Boolean,
    val inStoreAssignment: InStoreAssignment?,
    val link: String?,
)
