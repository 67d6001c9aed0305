/*
 * Items are untyped, and callers pick out the kinds they know, such as TransportTypeField.
 * findStep returns the first step with the given id, or null.
 */
package com.zenberel.delivery.model.registration.form.structure

/** A registration form: its steps in order, each holding its fields. */
class RegistrationForm(val version: Version, val steps: List<Step>) {
    enum class Version { V2 }

    class Step(val id: String, val title: String, private val items: List<Any>) {
        fun getItems(): List<Any> = items
    }

    fun findStep(id: String): Step? = steps.firstOrNull { it.id == id }
}
