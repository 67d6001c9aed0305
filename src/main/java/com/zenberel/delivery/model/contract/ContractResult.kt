/*
 * Either no contract (Empty) or the loaded DetailedContract; ContractProvider publishes these
 * values to its observers.
 */
package com.zenberel.delivery.model.contract

import com.zenberel.delivery.model.contract.model.entity.DetailedContract

sealed class ContractResult {
    object Empty : ContractResult()
    data class Loaded(val contract: DetailedContract) : ContractResult()
}
