/*
 * Holds an assignment to one store, whose id the arrival call sends.
 */
package ru.mibetec.model.in_store_assignment.local

data class InStoreAssignment(val store: Store) {
    data class Store(val id: Long, val name: String, val address: String)
}
