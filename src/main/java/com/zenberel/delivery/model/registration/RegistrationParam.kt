/*
 * Maps each registration parameter to the key the registration request uses, such as
 * vehicle_type_id.
 */
package com.zenberel.delivery.model.registration

/** Registration request parameters, by their API names. */
enum class RegistrationParam(private val paramName: String) {
    VEHICLE_TYPE_ID("vehicle_type_id");

    fun getParamName(): String = paramName
}
