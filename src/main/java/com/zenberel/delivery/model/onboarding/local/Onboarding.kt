package com.zenberel.delivery.model.onboarding.local

import java.io.Serializable

/** An onboarding to show at [location]. */
data class Onboarding(val location: OnboardingDisplayLocation) : Serializable
