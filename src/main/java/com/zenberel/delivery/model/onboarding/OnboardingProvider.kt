/*
 * Decides whether an onboarding is offered, from a single shown flag in the onboarding preferences
 * file. findOnboarding never sets that flag, so the caller must call markShown after showing the
 * onboarding.
 */
package com.zenberel.delivery.model.onboarding

import com.zenberel.delivery.model.key_value.KeyValueStorage
import com.zenberel.delivery.model.onboarding.local.Onboarding
import com.zenberel.delivery.model.onboarding.local.OnboardingDisplayLocation
import io.reactivex.Maybe

/** The app's onboarding; remembers that it was shown. */
class OnboardingProvider {
    private val storage = KeyValueStorage("onboarding")

    /**
     * False until markShown has stored it, including when nothing was ever stored.
     */
    val isShown: Boolean get() = storage.getBoolean("shown") == true

    fun markShown() {
        storage.putBoolean("shown", true)
    }

    /** The onboarding for [location]: always when [force], else only until the onboarding was shown. */
    fun findOnboarding(location: OnboardingDisplayLocation, force: Boolean): Maybe<Onboarding> =
        if (force || !isShown) Maybe.just(Onboarding(location)) else Maybe.empty()
}
