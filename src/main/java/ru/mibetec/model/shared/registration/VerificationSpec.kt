package ru.mibetec.model.shared.registration

import java.io.Serializable

/** The phone a new courier verified before registration. */
data class VerificationSpec(val phone: String) : Serializable
