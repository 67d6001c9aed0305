/*
 * Getters answer null for a key that was never put; a put replaces any earlier value.
 */
package com.zenberel.delivery.model.key_value

/** A small named store of values that outlives the process. */
interface KeyValueStorageContract {
    fun getBoolean(key: String): Boolean?

    fun putBoolean(key: String, value: Boolean)

    fun getString(key: String): String?

    fun putString(key: String, value: String)
}
