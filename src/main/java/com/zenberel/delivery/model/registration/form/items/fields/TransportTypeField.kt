/*
 * Holds the transport type chosen in the registration form and whether it is mandatory. A new
 * field is required and unselected, so isFilled is false until a type is set or the requirement is
 * lifted.
 */
package com.zenberel.delivery.model.registration.form.items.fields

/** The form's transport-type field: the chosen type's code; when required, it must be chosen. */
class TransportTypeField {
    private var selectedTransportTypeId: String? = null
    private var required = true

    fun getSelectedTransportTypeId(): String? = selectedTransportTypeId

    fun setSelectedTransportTypeId(id: String?) {
        selectedTransportTypeId = id
    }

    fun isRequired(): Boolean = required

    fun setRequired(required: Boolean) {
        this.required = required
    }

    fun isFilled(): Boolean = !required || selectedTransportTypeId != null
}
