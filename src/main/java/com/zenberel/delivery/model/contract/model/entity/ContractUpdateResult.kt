/*
 * A server change to the contract: its id, which markUpdateShown sends back, and its details text.
 */
package com.zenberel.delivery.model.contract.model.entity

data class ContractUpdateResult(val id: Long, val details: String)
