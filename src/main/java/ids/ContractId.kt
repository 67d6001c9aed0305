/*
 * Wraps a contract's numeric id so it cannot be mixed up with other longs.
 */
package ids

data class ContractId(val value: Long)
