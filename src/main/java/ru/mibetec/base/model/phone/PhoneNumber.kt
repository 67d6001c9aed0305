/*
 * Models a contact's phone as either direct or masked. Both kinds are serializable and expose the
 * number string.
 */
package ru.mibetec.base.model.phone

import java.io.Serializable

/**
 * A contact's phone: the number itself (Direct) or a masked one that only connects through the service (Masked).
 */
sealed class PhoneNumber : Serializable {
    abstract val number: String

    data class Direct(override val number: String) : PhoneNumber()

    data class Masked(override val number: String) : PhoneNumber()
}
