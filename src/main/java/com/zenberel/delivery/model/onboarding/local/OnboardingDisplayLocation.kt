/*
 * The places an onboarding can target, each with the data it needs; Serializable, so an Onboarding
 * holding one can be written into a Bundle.
 */
package com.zenberel.delivery.model.onboarding.local

import java.io.Serializable

/** Where in the app an onboarding is shown. */
sealed class OnboardingDisplayLocation : Serializable {
    data class AfterContract(val contractType: String, val orderId: String?) : OnboardingDisplayLocation()
    data class TapToGoPaymentInstruction(val orderId: String) : OnboardingDisplayLocation()
}
